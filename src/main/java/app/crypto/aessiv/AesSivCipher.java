package app.crypto.aessiv;

import annotations.MonitoringAnnotations;

import bytes.ByteArrays;

import common.GraphicsTarget;

import crypto.DeterministicCipher;
import crypto.KeyEntry;
import crypto.KeyMaterial;

import internal.MonitoringClient;
import internal.MonitoringRegistry;
import internal.MonitoringUtil;

import monitoring.ObjectFactory;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

/**
 * Encrypts with the primary key. Decryption tries keys whose prefix matches first, then raw keys.
 */
public final class AesSivCipher implements DeterministicCipher {
    public final GraphicsTarget keyset;
    
    public final ObjectFactory encryptMonitor;
    public final ObjectFactory decryptMonitor;
    
    public AesSivCipher(GraphicsTarget keyset) {
        super();
        this.keyset = keyset;
        boolean empty = ((MonitoringAnnotations) keyset.annotations).entries.isEmpty();
        ObjectFactory doNothingLogger = MonitoringUtil.DO_NOTHING_LOGGER;
        if (!empty) {
            MonitoringClient client = (MonitoringClient) MonitoringRegistry.globalInstance.monitoringClient.get();
            MonitoringClient monitoringClient = client == null ? MonitoringRegistry.DEFAULT_CLIENT : client;
            MonitoringUtil.getMonitoringKeysetInfo(keyset);
            monitoringClient.getClass();
            encryptMonitor = doNothingLogger;
            this.decryptMonitor = doNothingLogger;
            return;
        }
        encryptMonitor = doNothingLogger;
        this.decryptMonitor = doNothingLogger;
    }
    
    @java.lang.Override()
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws java.security.GeneralSecurityException {
        ObjectFactory encryptMonitor = this.encryptMonitor;
        GraphicsTarget keyset = this.keyset;
        try {
            // Output is the primary key's prefix followed by the primitive's ciphertext.
            byte[] prefix = ((KeyEntry) keyset.primary).outputPrefix;
            byte[] ciphertext = ByteArrays.concat(prefix == null ? null : Arrays.copyOf(prefix, prefix.length),
                    ((DeterministicCipher) ((KeyEntry) keyset.primary).primitive).encrypt(plaintext, associatedData));
            int keyId = ((KeyEntry) keyset.primary).keyId;
            encryptMonitor.getClass();
            return ciphertext;
        } catch (GeneralSecurityException e) {
            encryptMonitor.getClass();
            throw e;
        }
    }
    
    @java.lang.Override()
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws java.security.GeneralSecurityException {
        int length = ciphertext.length;
        GraphicsTarget keyset = this.keyset;
        ObjectFactory decryptMonitor = this.decryptMonitor;
        // Only input longer than 5 bytes can hold a 5-byte prefix plus a body. For example, 21
        // bytes split into 5 prefix bytes and 16 ciphertext bytes.
        if (length > 5) {
            byte[] prefix = Arrays.copyOf(ciphertext, 5);
            byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            // Every key with this prefix is tried in turn. A failure is logged, and the next key
            // is tried.
            for (KeyEntry entry : (List<KeyEntry>) keyset.getPrimitive(prefix)) {
                try {
                    byte[] plaintext = ((DeterministicCipher) entry.primitive).decrypt(ciphertextNoPrefix, associatedData);
                    decryptMonitor.getClass();
                    return plaintext;
                } catch (GeneralSecurityException e) {
                    AesSivCipherFactory.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }
        }
        // Raw keys get the whole input, even when prefixed keys failed, because a raw ciphertext
        // can begin with bytes that look like a prefix.
        for (KeyEntry entry : (List<KeyEntry>) keyset.getPrimitive(KeyMaterial.RAW_PREFIX)) {
            try {
                byte[] plaintext = ((DeterministicCipher) entry.primitive).decrypt(ciphertext, associatedData);
                decryptMonitor.getClass();
                return plaintext;
            } catch (GeneralSecurityException e) {
                // try the next raw key
            }
        }
        // Reached only after every candidate key failed. The message names no key.
        decryptMonitor.getClass();
        throw new GeneralSecurityException("decryption failed");
    }
}

/*
 * Wraps a set of deterministic AEAD keys as one DeterministicAead. Encryption always uses the
 * primary key and puts that key's identifier in front of its ciphertext. Decryption first tries
 * the keys whose 5-byte prefix matches the start of the ciphertext, then tries every raw key on
 * the whole input. Two loggers are chosen once in the constructor and shared by both paths: they
 * log the key id and a length on success, and one failure once all attempts fail.
 */
package app.crypto.aessiv;

import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.internal.MonitoringUtil;
import com.google.crypto.tink.internal.MutableMonitoringRegistry;
import com.google.crypto.tink.monitoring.MonitoringClient;
import com.google.crypto.tink.monitoring.MonitoringKeysetInfo;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class AesSivCipher implements DeterministicAead {
    public final PrimitiveSet<DeterministicAead> keyset;
    
    public final MonitoringClient.Logger encryptMonitor;
    public final MonitoringClient.Logger decryptMonitor;
    
    public AesSivCipher(PrimitiveSet<DeterministicAead> keyset) {
        super();
        this.keyset = keyset;
        // Real loggers are created only when the keyset carries annotations. An empty annotation
        // map leaves both fields as the do-nothing logger, so later log calls have no effect.
        boolean empty = keyset.getAnnotations().toMap().isEmpty();
        MonitoringClient.Logger doNothingLogger = MonitoringUtil.DO_NOTHING_LOGGER;
        if (!empty) {
            MonitoringClient monitoringClient = MutableMonitoringRegistry.globalInstance().getMonitoringClient();
            MonitoringKeysetInfo keysetInfo = MonitoringUtil.getMonitoringKeysetInfo(keyset);
            encryptMonitor = monitoringClient.createLogger(keysetInfo, "daead", "encrypt");
            this.decryptMonitor = monitoringClient.createLogger(keysetInfo, "daead", "decrypt");
            // This return keeps the annotated path from falling through to the do-nothing
            // assignments below, so each final field is set exactly once.
            return;
        }
        encryptMonitor = doNothingLogger;
        this.decryptMonitor = doNothingLogger;
    }
    
    @java.lang.Override()
    public final byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData) throws java.security.GeneralSecurityException {
        MonitoringClient.Logger encryptMonitor = this.encryptMonitor;
        PrimitiveSet<DeterministicAead> keyset = this.keyset;
        try {
            byte[] prefix = keyset.getPrimary().getIdentifier();
            // The result is the primary key's identifier followed by the primitive's ciphertext.
            // The identifier is copied with Arrays.copyOf, so the returned bytes do not share the
            // keyset's array.
            byte[] ciphertext = Bytes.concat(prefix == null ? null : Arrays.copyOf(prefix, prefix.length),
                    keyset.getPrimary().getPrimitive().encryptDeterministically(plaintext, associatedData));
            int keyId = keyset.getPrimary().getKeyId();
            // The plaintext length is logged here, while the decrypt path logs the ciphertext
            // length.
            encryptMonitor.log(keyId, plaintext.length);
            return ciphertext;
        } catch (GeneralSecurityException e) {
            // The failure is logged and then the same exception is rethrown, so callers still see
            // the primitive's own error.
            encryptMonitor.logFailure();
            throw e;
        }
    }
    
    @java.lang.Override()
    public final byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData) throws java.security.GeneralSecurityException {
        int length = ciphertext.length;
        PrimitiveSet<DeterministicAead> keyset = this.keyset;
        MonitoringClient.Logger decryptMonitor = this.decryptMonitor;
        // Only inputs longer than 5 bytes are split. For a 40-byte input, bytes 0–4 pick the
        // candidate keys and each one gets the 35-byte remainder. An input of exactly 5 bytes goes
        // straight to the raw keys.
        if (length > 5) {
            byte[] prefix = Arrays.copyOf(ciphertext, 5);
            byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            for (PrimitiveSet.Entry<DeterministicAead> entry : keyset.getPrimitive(prefix)) {
                try {
                    byte[] plaintext = entry.getPrimitive().decryptDeterministically(ciphertextNoPrefix, associatedData);
                    decryptMonitor.log(entry.getKeyId(), ciphertextNoPrefix.length);
                    return plaintext;
                } catch (GeneralSecurityException e) {
                    // A key with a matching prefix that fails to decrypt is only noted at info
                    // level, and the loop moves on. The monitor records no failure until every
                    // candidate has failed.
                    AesSivCipherFactory.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }
        }
        // Raw keys receive the full ciphertext, prefix bytes included. So a raw-key ciphertext
        // whose first bytes happen to match another key's prefix still decrypts here.
        for (PrimitiveSet.Entry<DeterministicAead> entry : keyset.getPrimitive(CryptoFormat.RAW_PREFIX)) {
            try {
                byte[] plaintext = entry.getPrimitive().decryptDeterministically(ciphertext, associatedData);
                decryptMonitor.log(entry.getKeyId(), ciphertext.length);
                return plaintext;
            } catch (GeneralSecurityException e) {
                // try the next raw key
            }
        }
        // This is reached only when no candidate decrypted. One failure is logged, however many
        // keys were tried.
        decryptMonitor.logFailure();
        throw new GeneralSecurityException("decryption failed");
    }
}

package keystore;

import com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Tink's AndroidKeystoreKmsClient.generateKeyIfNotExist is package-private; this does the same
 * through public members: creates the master key unless the Android keystore holds it already.
 */
public final class AndroidKeystore {
    private AndroidKeystore() {
    }

    /** Returns true when the key was created now, false when it existed already. */
    public static boolean generateKeyIfAbsent(String keyUri) throws GeneralSecurityException {
        String alias = keyUri.startsWith(AndroidKeystoreKmsClient.PREFIX)
                ? keyUri.substring(AndroidKeystoreKmsClient.PREFIX.length()) : keyUri;
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        try {
            keyStore.load(null);
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        if (keyStore.containsAlias(alias)) {
            return false;
        }
        AndroidKeystoreKmsClient.generateNewAeadKey(keyUri);
        return true;
    }
}

/*
 * Supplies the wrapper that turns a keyset of DeterministicAead primitives into a single
 * AesSivCipher. Its static logger is shared with AesSivCipher's decrypt path.
 */
package app.crypto.aessiv;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;

import java.util.logging.Logger;

/**
 * Wraps a keyset into an AesSivCipher. The input and output primitive classes are both
 * DeterministicAead.
 */
public final class AesSivCipherFactory implements PrimitiveWrapper<DeterministicAead, DeterministicAead> {
    /**
     * AesSivCipher writes here when a key whose prefix matches fails to decrypt.
     */
    public static final java.util.logging.Logger logger = Logger.getLogger(AesSivCipherFactory.class.getName());
    public static final AesSivCipherFactory INSTANCE = new AesSivCipherFactory();
    
    @java.lang.Override()
    public final java.lang.Class<DeterministicAead> getPrimitiveClass() {
        return DeterministicAead.class;
    }
    
    @java.lang.Override()
    public final DeterministicAead wrap(PrimitiveSet<DeterministicAead> keyset) {
        // Each call builds a new cipher, which picks its loggers from this keyset's annotations.
        return new AesSivCipher(keyset);
    }
    
    @java.lang.Override()
    public final java.lang.Class<DeterministicAead> getInputPrimitiveClass() {
        return DeterministicAead.class;
    }
}

package app.crypto.aessiv;

import common.GraphicsTarget;

import crypto.DeterministicCipher;
import crypto.PrimitiveWrapper;

import java.util.logging.Logger;

/**
 * Wraps a keyset into an AesSivCipher. The input and output primitive classes are both
 * DeterministicCipher.
 */
public final class AesSivCipherFactory implements PrimitiveWrapper {
    /**
     * AesSivCipher.decrypt also uses this logger for prefix-matching keys that fail.
     */
    public static final java.util.logging.Logger logger = Logger.getLogger(AesSivCipherFactory.class.getName());
    public static final AesSivCipherFactory INSTANCE = new AesSivCipherFactory();
    
    @java.lang.Override()
    public final java.lang.Class getPrimitiveClass() {
        return DeterministicCipher.class;
    }
    
    @java.lang.Override()
    public final Object newPrimitive(GraphicsTarget keyset) {
        return new AesSivCipher(keyset);
    }
    
    @java.lang.Override()
    public final java.lang.Class getInputPrimitiveClass() {
        return DeterministicCipher.class;
    }
}

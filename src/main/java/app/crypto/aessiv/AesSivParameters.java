/*
 * Value type pairing an AES-SIV key size in bytes with an output variant. Equality, hashing and
 * text all depend on exactly these two fields, so instances with the same size and variant are
 * interchangeable as map keys.
 */
package app.crypto.aessiv;

import com.google.crypto.tink.daead.AesSivParameters.Variant;
import com.google.crypto.tink.daead.DeterministicAeadParameters;

import java.util.Objects;

import text.StringHelpers;

public final class AesSivParameters extends DeterministicAeadParameters {
    public final int keySizeBytes;
    public final Variant variant;
    
    public AesSivParameters(int keySizeBytes, Variant variant) {
        super();
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }
    
    /** Keys of every variant but NO_PREFIX carry an id in their output prefix. */
    @java.lang.Override()
    public final boolean hasIdRequirement() {
        return variant != Variant.NO_PREFIX;
    }

    @java.lang.Override()
    public final int hashCode() {
        // The hash mixes the class literal with the same two fields that equals compares, so equal
        // instances hash alike.
        return Objects.hash(AesSivParameters.class, keySizeBytes, variant);
    }
    
    @java.lang.Override()
    public final boolean equals(java.lang.Object other) {
        // The instanceof check also rejects null, so equals(null) returns false.
        if (!(other instanceof AesSivParameters)) {
            return false;
        }
        AesSivParameters that = (AesSivParameters) other;
        return that.keySizeBytes == keySizeBytes && that.variant == variant;
    }
    
    @java.lang.Override()
    public final java.lang.String toString() {
        // The text is built from the variant name, then the key size followed by the "-byte key)"
        // suffix, through StringHelpers.appendWithSuffix.
        return StringHelpers.appendWithSuffix(new StringBuilder("AesSiv Parameters (variant: ").append(variant).append(", "), "-byte key)", keySizeBytes);
    }
}

/*
 * Singleton Encoder whose encode always throws the exception HashCombiner builds from the first
 * argument.
 */
package app.collection;

import app.callbacks.HashCombiner;
import app.encoding.Encoder;
import app.util.Helpers;

public final class ThrowingEncoderTwoStep implements Encoder {
    public static final ThrowingEncoderTwoStep instance = new ThrowingEncoderTwoStep();

    static {
        // Static setup chains FieldAnnotation entries tagged 1 through 4, from the innermost call
        // outward, into describe.
        Helpers.describe(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class, new FieldTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw HashCombiner.createException(obj);
    }
}

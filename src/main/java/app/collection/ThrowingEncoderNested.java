/*
 * Singleton Encoder whose encode always throws the exception HashCombiner builds from the first
 * argument.
 */
package app.collection;

import app.callbacks.HashCombiner;
import app.encoding.Encoder;
import app.util.Helpers;

public final class ThrowingEncoderNested implements Encoder {
    public static final ThrowingEncoderNested instance = new ThrowingEncoderNested();

    static {
        // Static setup chains FieldAnnotation entries tagged 3, 4 and 5, starting from tag 3
        // rather than 1, into describe.
        Helpers.describe(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class, new FieldTag(3)), 4)), 5)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw HashCombiner.createException(obj);
    }
}

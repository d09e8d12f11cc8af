/*
 * Singleton Encoder whose encode always throws the exception HashCombiner builds from the first
 * argument.
 */
package app.collection;

import app.callbacks.HashCombiner;
import app.encoding.Encoder;
import app.util.Helpers;

public final class ThrowingEncoderSimple implements Encoder {
    public static final ThrowingEncoderSimple instance = new ThrowingEncoderSimple();

    static {
        // Static setup describes a single FieldAnnotation tagged 1.
        Helpers.describe(Helpers.annotate(FieldAnnotation.class, new FieldTag(1)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw HashCombiner.createException(obj);
    }
}

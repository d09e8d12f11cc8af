/*
 * Singleton Encoder whose encode always throws the exception HashCombiner builds from the first
 * argument.
 */
package app.collection;

import app.callbacks.HashCombiner;
import app.encoding.Encoder;
import app.util.Helpers;

public final class ThrowingEncoderOne implements Encoder {
    public static final ThrowingEncoderOne instance = new ThrowingEncoderOne();

    static {
        // Static setup chains FieldAnnotation entries tagged 1 and 2 into describe.
        Helpers.describe(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class, new FieldTag(1)), 2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw HashCombiner.createException(obj);
    }
}

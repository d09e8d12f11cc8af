/*
 * Singleton Encoder whose encode always throws the exception HashCombiner builds from the first
 * argument; the second argument is ignored.
 */
package app.collection;

import app.callbacks.HashCombiner;
import app.encoding.Encoder;
import app.util.Helpers;

public final class ThrowingEncoderDeep implements Encoder {
    public static final ThrowingEncoderDeep instance = new ThrowingEncoderDeep();

    static {
        // Static setup nests FieldAnnotation entries tagged 1 through 8; each withTag wraps the
        // previous annotate call, and the whole chain goes to describe.
        Helpers.describe(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class, new FieldTag(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw HashCombiner.createException(obj);
    }
}

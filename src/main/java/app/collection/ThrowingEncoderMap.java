/*
 * Singleton Encoder whose encode always throws the exception HashCombiner builds from the first
 * argument; the second argument is ignored.
 */
package app.collection;

import app.callbacks.HashCombiner;
import app.encoding.Encoder;
import app.util.Helpers;
import java.util.Collections;
import java.util.HashMap;

public final class ThrowingEncoderMap implements Encoder {
    public static final ThrowingEncoderMap instance = new ThrowingEncoderMap();

    static {
        // Builds a HashMap from FieldAnnotation entries tagged 1 through 11, applied from the
        // innermost call outward, with each withTag wrapping the previous annotate call.
        HashMap map = Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class, new FieldTag(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11));
        Collections.unmodifiableMap(new HashMap<>(map));
        // A separate chain with tags 12, 13 and 14, built the same way, is passed to describe.
        Helpers.describe(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class,
                Helpers.withTag(Helpers.annotate(FieldAnnotation.class, new FieldTag(12)), 13)), 14)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // The exception is built from obj alone, so the same first argument always produces the
        // same kind of failure.
        throw HashCombiner.createException(obj);
    }
}

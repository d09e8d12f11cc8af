package A6;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.PathBuilder;
import kotlin.jvm.functions.Function2;

/** Outlined helpers of the compiled glue. */
public final class a_2 {
    private a_2() {
    }

    /**
     * The composite key hash of a node being emitted (the tail of ComposeNode): remembered, then
     * applied with the SetCompositeKeyHash setter.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void p(int hash, Composer composer, int value, Function2 setter) {
        composer.updateRememberedValue(hash);
        composer.apply(value, setter);
    }

    /** A new PathBuilder that starts with moveTo(x, y). */
    public static PathBuilder b(float x, float y) {
        return new PathBuilder().moveTo(x, y);
    }
}

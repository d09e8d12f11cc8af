/*
 * Lets Java-compiled layout code reach Row's measure policy, which Kotlin exposes only to inlined
 * code.
 */
package n0;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** RowKt.rowMeasurePolicy (@PublishedApi internal), as inlined Row bodies call it. */
public final class h0_2 {
    private h0_2() {
    }

    /**
     * The Composer and the changed bitmask pass through to the Compose call untouched.
     */
    public static MeasurePolicy a(Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment,
                                  Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, changed);
    }
}

/*
 * Exposes foundation's column measure policy to callers that inline Column bodies, passing all
 * four arguments through unchanged.
 */
package layouts;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** ColumnKt.columnMeasurePolicy (@PublishedApi internal), as inlined Column bodies call it. */
public final class ColumnPolicies {
    private ColumnPolicies() {
    }

    /**
     * Must be called during composition with the caller's composer and change mask, because the
     * library function it forwards to is composable.
     */
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical verticalArrangement,
            Alignment.Horizontal horizontalAlignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed);
    }
}

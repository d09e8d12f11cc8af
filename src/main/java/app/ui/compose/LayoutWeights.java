/*
 * Lets Kotlin code build foundation-layout's internal LayoutWeightElement through Java, which that
 * visibility doesn't bind; CompiledForm's LayoutWeightElement calls element.
 */
package app.ui.compose;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.Modifier;

/** foundation-layout's LayoutWeightElement (internal), the element behind RowScope/ColumnScope.weight. */
public final class LayoutWeights {
    private LayoutWeights() {
    }

    public static Modifier element(float weight, boolean fill) {
        return new LayoutWeightElement(weight, fill);
    }
}

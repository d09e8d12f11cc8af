package layout;

import androidx.compose.ui.Modifier;

/**
 * Row/Column weight as the inlined weight() builds it: foundation's LayoutWeightElement, which is
 * internal to Kotlin source.
 */
public final class Weights {
    private Weights() {
    }

    public static Modifier LayoutWeightElement(float weight, boolean fill) {
        return new androidx.compose.foundation.layout.LayoutWeightElement(weight, fill);
    }
}

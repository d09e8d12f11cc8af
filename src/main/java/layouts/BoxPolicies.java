/*
 * Lets code outside foundation get a Box measure policy by forwarding to the library's cached
 * lookup.
 */
package layouts;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** BoxKt.maybeCachedBoxMeasurePolicy (@PublishedApi internal), as inlined Box bodies call it. */
public final class BoxPolicies {
    /**
     * A holder of static members only; it is never instantiated.
     */
    private BoxPolicies() {
    }

    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}

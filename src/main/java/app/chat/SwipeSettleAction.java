/*
 * Decides from the current offset, the layout direction and the threshold which of two jobs to
 * launch. One is a LocationSearchResetJob carrying the signed distance, onDismiss and both states.
 * The other is a ScrollResetJob carrying only the offset. Either job is launched in coroutineScope
 * with an empty context and the default start, and invoke returns Unit.INSTANCE without waiting
 * for it.
 */
package app.chat;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SwipeSettleAction implements kotlin.jvm.functions.Function0 {
    public final Animatable offsetState;

    public final LayoutDirection layoutDirection;

    public final float threshold;

    public final kotlinx.coroutines.CoroutineScope coroutineScope;

    public final androidx.compose.runtime.MutableFloatState distanceState;

    public final kotlin.jvm.functions.Function0 onDismiss;

    public final androidx.compose.runtime.MutableState firstState;

    public final androidx.compose.runtime.MutableState secondState;

    public SwipeSettleAction(Animatable offsetState, LayoutDirection layoutDirection, float threshold, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableFloatState distanceState, kotlin.jvm.functions.Function0 onDismiss, androidx.compose.runtime.MutableState firstState, androidx.compose.runtime.MutableState secondState) {
        this.offsetState = offsetState;
        this.layoutDirection = layoutDirection;
        this.threshold = threshold;
        this.coroutineScope = coroutineScope;
        this.distanceState = distanceState;
        this.onDismiss = onDismiss;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        Animatable offsetState = this.offsetState;
        float offset = ((Number) offsetState.getValue()).floatValue();
        // The direction flips both the comparison and the sign of the distance that is handed on.
        boolean ltr = this.layoutDirection == LayoutDirection.Ltr;
        float limit = this.threshold;
        // Past the threshold the item is swiped away, otherwise it springs back.
        if (ltr ? offset > limit : offset < (-limit)) {
            // For example, with threshold 100, a left-to-right offset of 120 passes with +distance
            // and a right-to-left offset of -120 passes with -distance. An offset of 50 in either
            // direction, or exactly 100 left-to-right, takes the ScrollResetJob path.
            BuildersKt.launch(this.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new LocationSearchResetJob(offsetState, ltr ? this.distanceState.getFloatValue() : -this.distanceState.getFloatValue(), this.onDismiss, this.firstState, this.secondState));
        } else {
            // Only offsetState reaches this job; onDismiss and both states are left untouched.
            BuildersKt.launch(this.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ScrollResetJob(offsetState));
        }
        return Unit.INSTANCE;
    }
}

package app.chat;

import kotlin.Unit;

/**
 * Settles a released swipe by launching one of two jobs on the captured scope.
 */
public final class SwipeSettleAction implements kotlin.jvm.functions.Function0 {
    public final e0.c_2 offsetState;

    public final R1.m_2 layoutDirection;

    public final float threshold;

    public final kotlinx.coroutines.CoroutineScope coroutineScope;

    public final androidx.compose.runtime.MutableFloatState distanceState;

    public final kotlin.jvm.functions.Function0 onDismiss;

    public final androidx.compose.runtime.MutableState firstState;

    public final androidx.compose.runtime.MutableState secondState;

    public SwipeSettleAction(e0.c_2 offsetState, R1.m_2 layoutDirection, float threshold, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableFloatState distanceState, kotlin.jvm.functions.Function0 onDismiss, androidx.compose.runtime.MutableState firstState, androidx.compose.runtime.MutableState secondState) {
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
        e0.c_2 offsetState = this.offsetState;
        float offset = ((Number) offsetState.d()).floatValue();
        boolean ltr = this.layoutDirection == R1.m_2.Ltr;
        float limit = this.threshold;
        // Past the threshold the item is swiped away, otherwise it springs back.
        if (ltr ? offset > limit : offset < (-limit)) {
            // The dismiss target is distanceState.h() as is in LTR and negated otherwise, matching
            // the side the item leaves on.
            b6.x_2.s(this.coroutineScope, null, new LocationSearchResetJob(offsetState, ltr ? this.distanceState.h() : -this.distanceState.h(), this.onDismiss, this.firstState, this.secondState, null), 3);
        } else {
            b6.x_2.s(this.coroutineScope, null, new ScrollResetJob(offsetState, null), 3);
        }
        return Unit.INSTANCE;
    }
}

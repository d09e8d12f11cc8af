package app.chat;

import C5.q_2;

/**
 * Settles a released swipe by launching one of two jobs on the captured scope.
 */
public final class SwipeSettleAction implements Q5.a_2 {
    public final e0.c_2 offsetState;

    public final R1.m_2 layoutDirection;

    public final float threshold;

    public final b6.v_2 coroutineScope;

    public final K0.d0_2 distanceState;

    public final Q5.a_2 onDismiss;

    public final K0.Y_2 firstState;

    public final K0.Y_2 secondState;

    public SwipeSettleAction(e0.c_2 offsetState, R1.m_2 layoutDirection, float threshold, b6.v_2 coroutineScope, K0.d0_2 distanceState, Q5.a_2 onDismiss, K0.Y_2 firstState, K0.Y_2 secondState) {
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
    public final Object a() {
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
        return q_2.a;
    }
}

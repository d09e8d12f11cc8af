package app.chat;

import C5.q_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Pointer handler that installs drag callbacks. Kind 0 builds every callback as variant 0, and any
 * other kind builds all of them as variant 1.
 */
public final class DragGestureHandler implements PointerInputEventHandler {
    // Selects which variant of the drag callbacks is created.
    public final int kind;

    public final e0.c_2 offsetState;

    public final R1.m_2 layoutDirection;

    public final float threshold;

    public final b6.v_2 coroutineScope;

    public final K0.d0_2 distanceState;

    public final Q5.a_2 onDismiss;

    public DragGestureHandler(e0.c_2 offsetState, R1.m_2 layoutDirection, float threshold, b6.v_2 coroutineScope, K0.d0_2 distanceState, Q5.a_2 onDismiss, int kind) {
        this.kind = kind;
        this.offsetState = offsetState;
        this.layoutDirection = layoutDirection;
        this.threshold = threshold;
        this.coroutineScope = coroutineScope;
        this.distanceState = distanceState;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(o1.u_2 pointerInputScope, G5.d_2 continuation) {
        switch (this.kind) {
            case 0: {
                // All three callbacks receive the same state objects, so they act on one shared
                // offset and scope.
                Object result = j0.I_2.f(pointerInputScope, new IntLambda(1), new SwipeDismissJob(this.offsetState, this.layoutDirection, this.threshold, this.coroutineScope, this.distanceState, this.onDismiss, 0), new LaunchJob(this.coroutineScope, this.offsetState, 0), new DragHandler(this.offsetState, this.layoutDirection, this.coroutineScope, 0), continuation);
                // A suspended result is passed through unchanged so the caller can resume later.
                // Any completed result is replaced by q_2.a.
                return result == H5.a_2.COROUTINE_SUSPENDED ? result : q_2.a;
            }
            default: {
                Object result = j0.I_2.f(pointerInputScope, new IntLambda(1), new SwipeDismissJob(this.offsetState, this.layoutDirection, this.threshold, this.coroutineScope, this.distanceState, this.onDismiss, 1), new LaunchJob(this.coroutineScope, this.offsetState, 1), new DragHandler(this.offsetState, this.layoutDirection, this.coroutineScope, 1), continuation);
                return result == H5.a_2.COROUTINE_SUSPENDED ? result : q_2.a;
            }
        }
    }
}

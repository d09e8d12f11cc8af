/*
 * Runs Compose's detectHorizontalDragGestures on the given PointerInputScope with four callbacks
 * built from the stored offset, layout direction, threshold, scope, distance and onDismiss. In
 * argument order these fill the drag-start, drag-end, drag-cancel and horizontal-drag slots:
 * IntLambda(1), SwipeDismissJob, LaunchJob and DragHandler. kind is passed as the variant to the
 * last three, and the two branches differ only in that value.
 */
package app.chat;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.runtime.FloatState;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DragGestureHandler implements Function2<Object, Object, Object> {
    // Selects which variant of the drag callbacks is created.
    public final int kind;

    public final Animatable offsetState;

    public final LayoutDirection layoutDirection;

    public final float threshold;

    public final CoroutineScope coroutineScope;

    /**
     * Passed only to SwipeDismissJob; the other callbacks do not receive it.
     */
    public final FloatState distanceState;

    public final Function0 onDismiss;

    public DragGestureHandler(Animatable offsetState, LayoutDirection layoutDirection, float threshold, CoroutineScope coroutineScope, FloatState distanceState, Function0 onDismiss, int kind) {
        this.kind = kind;
        this.offsetState = offsetState;
        this.layoutDirection = layoutDirection;
        this.threshold = threshold;
        this.coroutineScope = coroutineScope;
        this.distanceState = distanceState;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object pointerInputScope, Object continuation) {
        switch (this.kind) {
            case 0: {
                // IntLambda(1) fills the drag-start slot and receives no stored state; only
                // SwipeDismissJob receives threshold, distanceState and onDismiss.
                Object result = DragGestureDetectorKt.detectHorizontalDragGestures((PointerInputScope) pointerInputScope, (Function1) new IntLambda(1), new SwipeDismissJob(this.offsetState, this.layoutDirection, this.threshold, this.coroutineScope, this.distanceState, this.onDismiss, 0), new LaunchJob(this.coroutineScope, this.offsetState, 0), new DragHandler(this.offsetState, this.layoutDirection, this.coroutineScope, 0), (Continuation) continuation);
                // If detection suspends, the suspension marker is returned so that the caller
                // suspends too; any other result is replaced by Unit.INSTANCE.
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
            default: {
                Object result = DragGestureDetectorKt.detectHorizontalDragGestures((PointerInputScope) pointerInputScope, (Function1) new IntLambda(1), new SwipeDismissJob(this.offsetState, this.layoutDirection, this.threshold, this.coroutineScope, this.distanceState, this.onDismiss, 1), new LaunchJob(this.coroutineScope, this.offsetState, 1), new DragHandler(this.offsetState, this.layoutDirection, this.coroutineScope, 1), (Continuation) continuation);
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
        }
    }
}

/*
 * Acts as a pointer-input block that listens for horizontal drags, as a Kotlin two-argument
 * function taking a PointerInputScope and a Continuation. The Animatable and the CoroutineScope
 * are handed to all three handlers built in invoke, so dragging, settling and cancelling act on
 * the same animated value. The remaining fields go only to SwipeSettleAction.
 */
package app.chat;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PointerInputHandler implements Function2<Object, Object, Object> {
    public final Animatable state;
    public final LayoutDirection scope;
    public final float density;
    public final kotlinx.coroutines.CoroutineScope config;
    public final androidx.compose.runtime.MutableFloatState insets;
    public final Function0 onEvent;
    public final androidx.compose.runtime.MutableState isOpen;
    public final androidx.compose.runtime.MutableState isVisible;

    public PointerInputHandler(Animatable scrollOffsetState, LayoutDirection layoutDirection, float f, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableFloatState densityScale, Function0 function0, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2) {
        state = scrollOffsetState;
        scope = layoutDirection;
        density = f;
        config = coroutineScope;
        insets = densityScale;
        onEvent = function0;
        isOpen = mutableState;
        isVisible = mutableState2;
    }

    @Override
    public final Object invoke(Object pointerInputScope, Object continuation) {
        IntLambda function0 = new IntLambda(1);
        // The handlers map in detectHorizontalDragGestures order: IntLambda(1) as drag start,
        // SwipeSettleAction as drag end, LaunchJob as drag cancel, and DragHandler for each
        // horizontal movement.
        Object result = DragGestureDetectorKt.detectHorizontalDragGestures((PointerInputScope) pointerInputScope, (kotlin.jvm.functions.Function1) function0, new SwipeSettleAction(state, scope, density, config, insets, onEvent, isOpen, isVisible), new LaunchJob(config, state, 2), new DragHandler(state, scope, config, 2), (Continuation) continuation);
        // While the detector is suspended, its marker is returned so the caller's coroutine
        // resumes later. Once the detector finishes, Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

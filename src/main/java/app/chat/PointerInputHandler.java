package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final e0.c_2 state;
    public final R1.m_2 scope;
    public final float density;
    public final kotlinx.coroutines.CoroutineScope config;
    public final androidx.compose.runtime.MutableFloatState insets;
    public final Function0 onEvent;
    public final androidx.compose.runtime.MutableState isOpen;
    public final androidx.compose.runtime.MutableState isVisible;

    public PointerInputHandler(e0.c_2 scrollOffsetState, R1.m_2 layoutDirection, float f, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableFloatState densityScale, Function0 function0, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2) {
        state = scrollOffsetState;
        scope = layoutDirection;
        density = f;
        config = coroutineScope;
        insets = densityScale;
        onEvent = function0;
        isOpen = mutableState;
        isVisible = mutableState2;
    }

    /**
     * Each call builds fresh handlers. state goes to three of them, scope to two and config to
     * three, so they share those references.
     */
    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        GestureCallback function0 = new GestureCallback(1);
        Object result = j0.I_2.f(pointerInputScope, function0, new SwipeSettleAction(state, scope, density, config, insets, onEvent, isOpen, isVisible), new LaunchJob(config, state, 2), new DragHandler(state, scope, config, 2), continuation);
        // A suspended result must be returned unchanged so the caller suspends. Only a finished
        // call maps to Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

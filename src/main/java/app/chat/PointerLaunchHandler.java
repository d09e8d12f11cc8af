package app.chat;

import app.action.UiActionHandler;
import app.callbacks.DispatchLambda;
import app.model.ChatMessage;

import android.content.Context;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Pointer handler that gives detectTapGestures two callbacks. One is a DispatchLambda with tag 16 over
 * $onReact and the message (a long press). The other is a UiActionHandler with tag 5 over repository,
 * context, controller and the text layout state (a tap on a geohash or a link in the text).
 */
public final class PointerLaunchHandler implements Function2<Object, Object, Object> {
    public final Function1 $onReact;
    public final ChatMessage $message;
    public final AnnotatedString $repository;
    public final Context $ctx;
    public final k1.a_2 $navController;
    public final MutableState $showSheet$delegate;

    public PointerLaunchHandler(Function1 function1, ChatMessage chatMessage, AnnotatedString repository, Context context, k1.a_2 navigationController, MutableState mutableState) {
        this.$onReact = function1;
        this.$message = chatMessage;
        this.$repository = repository;
        this.$ctx = context;
        this.$navController = navigationController;
        this.$showSheet$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object pointerInputScope, Object continuation) {
        Function1 function1 = this.$onReact;
        ChatMessage chatMessage = this.$message;
        DispatchLambda dispatchLambda = new DispatchLambda(16, function1, chatMessage);
        AnnotatedString repository = this.$repository;
        k1.a_2 navigationController = this.$navController;
        MutableState mutableState = this.$showSheet$delegate;
        Context context = this.$ctx;
        // A press needs nothing of its own (detectTapGestures' default).
        Function3<Object, Object, Object, Object> onPress = (scope, offset, cont) -> Unit.INSTANCE;
        Object launchGesture = TapGestureDetectorKt.detectTapGestures((PointerInputScope) pointerInputScope, null, (Function1) dispatchLambda, (Function3) onPress, (Function1) new UiActionHandler(repository, context, navigationController, mutableState, 5), (Continuation) continuation);
        // The suspended marker must pass through unchanged so the gesture keeps running. Any
        // finished result maps to Unit.
        if (launchGesture == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return launchGesture;
        }
        return Unit.INSTANCE;
    }
}

package app.chat;

import C5.q_2;

import app.action.UiActionHandler;
import app.callbacks.DispatchLambda;
import app.model.ChatMessage;

import android.content.Context;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Pointer handler that gives j0.B1_2.e two callbacks. One is a DispatchLambda with tag 16 over
 * $onReact and the message. The other is a UiActionHandler with tag 5 over repository, context,
 * controller and sheet state.
 */
public final class PointerLaunchHandler implements PointerInputEventHandler {
    public final Q5.c_2 $onReact;
    public final ChatMessage $message;
    public final F1.g_2 $repository;
    public final Context $ctx;
    public final k1.a_2 $navController;
    public final K0.Y_2 $showSheet$delegate;

    public PointerLaunchHandler(Q5.c_2 function1, ChatMessage chatMessage, F1.g_2 repository, Context context, k1.a_2 navigationController, K0.Y_2 mutableState) {
        this.$onReact = function1;
        this.$message = chatMessage;
        this.$repository = repository;
        this.$ctx = context;
        this.$navController = navigationController;
        this.$showSheet$delegate = mutableState;
    }

    @Override
    public final Object invoke(o1.u_2 pointerInputScope, G5.d_2 continuation) {
        Q5.c_2 function1 = this.$onReact;
        ChatMessage chatMessage = this.$message;
        DispatchLambda dispatchLambda = new DispatchLambda(16, function1, chatMessage);
        F1.g_2 repository = this.$repository;
        k1.a_2 navigationController = this.$navController;
        K0.Y_2 mutableState = this.$showSheet$delegate;
        Context context = this.$ctx;
        Object launchGesture = j0.B1_2.e(pointerInputScope, dispatchLambda, null, new UiActionHandler(repository, context, navigationController, mutableState, 5), continuation, 5);
        // The suspended marker must pass through unchanged so the gesture keeps running. Any
        // finished result maps to q_2.a.
        if (launchGesture == H5.a_2.COROUTINE_SUSPENDED) {
            return launchGesture;
        }
        return q_2.a;
    }
}

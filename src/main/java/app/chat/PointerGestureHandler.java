/*
 * Pointer input handler with two gesture paths, chosen by constructor. Variant 0 builds a
 * LoadParams over the feedback, callback, message and state and runs it through the scope's T0.
 * Variant 1 builds a LoadChannelsCoroutine and passes it, with a j0.T0_2 tagged 3 over the extra
 * state, to j0.B1_2.d. Each path returns the suspended marker unchanged and maps any finished
 * result to q_2.a.
 */
package app.chat;

import C5.q_2;

import app.model.ChatMessage;
import app.sheet.LoadChannelsCoroutine;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerGestureHandler implements PointerInputEventHandler {
    // Selects which of the two merged gesture handlers runs.
    public final int variant;
    /**
     * owner, target and extra are typed Object because the two constructors store different types
     * in them. The casts in invoke assume the variant matches the constructor used.
     */
    public final Object owner;
    public final K0.Y_2 showSheet;
    public final Object target;
    public final Object extra;

    public PointerGestureHandler(b6.v_2 coroutineScope, K0.Y_2 mutableState, l0.l_2 l_2Var, K0.Y_2 mutableState2) {
        this.variant = 1;
        this.owner = coroutineScope;
        this.showSheet = mutableState;
        this.target = l_2Var;
        this.extra = mutableState2;
    }

    /**
     * Arguments land in different fields than in the other constructor: feedback goes to owner,
     * function1 to target, chatMessage to extra, and the state to showSheet.
     */
    public PointerGestureHandler(k1.a_2 feedback, Q5.c_2 function1, ChatMessage chatMessage, K0.Y_2 mutableState) {
        this.variant = 0;
        this.owner = feedback;
        this.target = function1;
        this.extra = chatMessage;
        this.showSheet = mutableState;
    }

    @Override
    public final Object invoke(o1.u_2 pointerInputScope, G5.d_2 continuation) {
        switch (this.variant) {
            case 0: {
                LoadParams loadParams = new LoadParams((k1.a_2) this.owner, (Q5.c_2) this.target, (ChatMessage) this.extra, this.showSheet, null);
                Object awaitPointerEventScope = ((o1.H_2) pointerInputScope).T0(loadParams, continuation);
                // Returning the suspended marker unchanged lets the caller resume this handler
                // later. Any completed value is replaced by q_2.a.
                return awaitPointerEventScope != H5.a_2.COROUTINE_SUSPENDED ? q_2.a : awaitPointerEventScope;
            }
            default: {
                LoadChannelsCoroutine loadChannelsCoroutine = new LoadChannelsCoroutine((b6.v_2) this.owner, this.showSheet, (l0.l_2) this.target, null);
                Object launchScoped = j0.B1_2.d(pointerInputScope, loadChannelsCoroutine, new j0.T0_2(3, (K0.Y_2) this.extra), continuation);
                return launchScoped != H5.a_2.COROUTINE_SUSPENDED ? q_2.a : launchScoped;
            }
        }
    }
}

/*
 * Runs as a coroutine body that sends one text message to one recipient through the node's native
 * P2PNode and yields the outcome through ResultBox.box. If p2pNode is null, a "Node not started"
 * failure is returned unlogged. An Exception thrown while sending or logging is logged with the
 * recipient and returned as a failure. Nothing suspends, so invoke completes the send in a single
 * call.
 */
package app.p2p;

import app.callbacks.AppLog;
import prisazo.P2PNode;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.util.StringUtils;

public final class SendMessageAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Node service;
    public final String recipient;
    public final String message;

    public SendMessageAction(Node node, String str, String str2, Continuation<Object> continuation) {
        super(2, continuation);
        this.service = node;
        this.recipient = str;
        this.message = str2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new SendMessageAction(this.service, this.recipient, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SendMessageAction) (Object) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object failure;
        // The recipient is read into a local before the try so the catch block can include it in
        // its log line.
        String str = this.recipient;
        String str2 = this.message;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            P2PNode chain = this.service.p2pNode;
            if (chain == null) {
                return ResultBox.box(ResultKt.createFailure(new Exception("Node not started")));
            }
            // The success log comes only after sendMessage returns, so a send that throws never
            // logs "Sent message".
            chain.sendMessage(str, str2);
            // The message text passes through StringUtils.truncate with 50, and "..." is appended
            // whatever the text's length.
            AppLog.i("Sent message to " + str + ": " + StringUtils.truncate(50, str2) + "...");
            failure = Unit.INSTANCE;
        } catch (Exception e) {
            AppLog.e("Failed to send message to " + str, e);
            failure = ResultKt.createFailure(e);
        }
        return ResultBox.box(failure);
    }
}

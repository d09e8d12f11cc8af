/*
 * Runs as a coroutine body that subscribes the node's native P2PNode to one topic and then records
 * that topic in the node's subscribedTopics. The outcome comes back through ResultBox.box: Unit on
 * success, a "Node not started" failure when p2pNode is null, or a logged exception wrapped as a
 * failure. It runs to completion in one invokeSuspend call.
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

public final class SubscribeTopicAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Node service;
    public final String topic;

    public SubscribeTopicAction(Node node, String str, Continuation<Object> continuation) {
        super(2, continuation);
        this.service = node;
        this.topic = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new SubscribeTopicAction(this.service, this.topic, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SubscribeTopicAction) (Object) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object failure;
        Node node = this.service;
        String str = this.topic;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown outside the try, so it is not logged.
        ResultKt.throwOnFailure(obj);
        try {
            P2PNode chain = node.p2pNode;
            // A null p2pNode returns a failure with no log entry and no change to
            // subscribedTopics.
            if (chain == null) {
                return ResultBox.box(ResultKt.createFailure(new Exception("Node not started")));
            }
            // The native call runs first, so subscribedTopics gains the topic only after
            // subscribeTopic returns normally; a throw leaves the collection unchanged.
            chain.subscribeTopic(str);
            node.subscribedTopics.add(str);
            AppLog.i("Subscribed to topic: " + str);
            failure = Unit.INSTANCE;
        } catch (Exception e) {
            AppLog.e("Failed to subscribe to topic " + str, e);
            failure = ResultKt.createFailure(e);
        }
        return ResultBox.box(failure);
    }
}

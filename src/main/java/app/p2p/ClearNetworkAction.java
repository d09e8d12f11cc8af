/*
 * Runs as a coroutine body that drops the node's active network by setting it to null, then
 * announces the change with a null network. create copies the action onto a new continuation and
 * invoke runs invokeSuspend with Unit. That call completes without suspending.
 */
package app.p2p;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearNetworkAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Node service;

    public ClearNetworkAction(Node node, Continuation<Object> continuation) {
        super(2, continuation);
        this.service = node;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new ClearNetworkAction(this.service, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ClearNetworkAction) (Object) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before the node is changed.
        ResultKt.throwOnFailure(obj);
        Node node = this.service;
        // Null is stored before the notification, the same store-then-announce order that
        // BindNetworkAction uses.
        node.setActiveNetwork(null);
        node.notifyNetworkChanged(null);
        return Unit.INSTANCE;
    }
}

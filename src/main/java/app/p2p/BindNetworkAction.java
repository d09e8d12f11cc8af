/*
 * Runs as a coroutine body that makes a given Android Network the node's active one and then
 * announces that network as changed. The coroutine runtime calls create to get a fresh copy bound
 * to a new continuation, and invoke runs that copy's invokeSuspend at once with Unit. The body
 * never suspends, so all its work finishes in that single call.
 */
package app.p2p;

import android.net.Network;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BindNetworkAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Node service;
    public final Network network;

    public BindNetworkAction(Node node, Network network, Continuation<Object> continuation) {
        super(2, continuation);
        this.service = node;
        this.network = network;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new BindNetworkAction(this.service, this.network, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((BindNetworkAction) (Object) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown here, before the node's state is touched.
        ResultKt.throwOnFailure(obj);
        Node node = this.service;
        Network network = this.network;
        // The network is stored first and announced second; swapping the two would announce a
        // network the node does not yet hold.
        node.setActiveNetwork(network);
        node.notifyNetworkChanged(network);
        return Unit.INSTANCE;
    }
}

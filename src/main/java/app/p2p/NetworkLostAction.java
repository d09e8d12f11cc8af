/*
 * Runs as a coroutine body for a lost network: it sets the node's active network to null and
 * returns Unit in one pass. create binds a copy of the node and network to a new continuation, and
 * invoke runs that copy straight away with Unit. The body never suspends.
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

/**
 * Clears the active network when it is lost, without announcing a change. Exceptions from
 * setActiveNetwork propagate.
 */
public final class NetworkLostAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Node service;
    public final Network network;

    /**
     * Arity 2 matches the scope and continuation parameters of Function2.
     */
    public NetworkLostAction(Node node, Network network, Continuation<Object> continuation) {
        super(2, continuation);
        this.service = node;
        this.network = network;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new NetworkLostAction(this.service, this.network, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((NetworkLostAction) (Object) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before the node is changed, so the active network stays as
        // it was.
        ResultKt.throwOnFailure(obj);
        // The lost network is no longer the active one.
        this.service.setActiveNetwork(null);
        return Unit.INSTANCE;
    }
}

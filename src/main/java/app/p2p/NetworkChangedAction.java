/*
 * Runs as a coroutine body that only announces a network change to the node, leaving its stored
 * active network as it is. create binds a copy of the node and network to a new continuation, and
 * invoke runs it at once with Unit. invokeSuspend finishes in one pass without suspending.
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

public final class NetworkChangedAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Node service;
    public final Network network;

    public NetworkChangedAction(Node node, Network network, Continuation<Object> continuation) {
        super(2, continuation);
        this.service = node;
        this.network = network;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new NetworkChangedAction(this.service, this.network, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((NetworkChangedAction) (Object) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before the notification, so no announcement is made in that
        // case.
        ResultKt.throwOnFailure(obj);
        // Unlike BindNetworkAction, this does not call setActiveNetwork; only notifyNetworkChanged
        // runs.
        this.service.notifyNetworkChanged(this.network);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that sends a request for the holder's Peer to that peer's own scope. A true flag
 * launches a ConnectPeersCoroutine, and a false flag launches a DisconnectPeersCoroutine. Both go
 * through CoroutineDelay.launch on peer.scope. The body itself never suspends and returns Unit
 * right after the launch call.
 */
package app.diagnostics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.ble.advertise.ConnectPeersCoroutine;
import app.ble.advertise.DisconnectPeersCoroutine;
import app.ble.advertise.GattRepositoryHolder;
import app.ble.advertise.Peer;
import app.ui.content.CoroutineDelay;

public final class StopNodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean connect;
    public final GattRepositoryHolder session;

    /**
     * The constructor takes the continuation first and the flag last. create depends on this
     * order.
     */
    public StopNodeCoroutine(Continuation continuation, GattRepositoryHolder gattRepositoryHolder, boolean z) {
        super(2, continuation);
        this.connect = z;
        this.session = gattRepositoryHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create ignores its scope argument and copies only the flag and holder, so each launch
        // builds a new instance carrying the same request.
        boolean connect = this.connect;
        return new StopNodeCoroutine(continuation, session, connect);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StopNodeCoroutine statsController2 = (StopNodeCoroutine)this.create((CoroutineScope)obj, (Continuation)obj2);
        Unit unit = Unit.INSTANCE;
        statsController2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean isStartRequested = this.connect;
        GattRepositoryHolder session = this.session;
        if (isStartRequested) {
            Peer peer = session.peer;
            // getClass works as a null check: a missing peer throws before either child is built.
            peer.getClass();
            ConnectPeersCoroutine connectCoroutine = new ConnectPeersCoroutine(peer, (Continuation)null);
            // The child runs in peer.scope, not in the scope running this coroutine.
            CoroutineDelay.launch(peer.scope, null, connectCoroutine, 3);
        } else {
            Peer peer2 = session.peer;
            // The same null check, here guarding the disconnect branch.
            peer2.getClass();
            DisconnectPeersCoroutine disconnectCoroutine = new DisconnectPeersCoroutine(peer2, (Continuation)null);
            CoroutineDelay.launch(peer2.scope, null, disconnectCoroutine, 3);
        }
        return Unit.INSTANCE;
    }
}

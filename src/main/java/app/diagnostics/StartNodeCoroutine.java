/*
 * Coroutine body that sends a connect or disconnect request for the holder's Peer to that peer's
 * own scope. The captured flag picks the branch: true launches a ConnectPeerCoroutine and false a
 * DisconnectPeerCoroutine, each through CoroutineDelay.launch on peer.scope. This coroutine never
 * suspends itself, and it returns Unit right after the launch call.
 */
package app.diagnostics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.ble.advertise.ConnectPeerCoroutine;
import app.ble.advertise.DisconnectPeerCoroutine;
import app.ble.advertise.GattRepositoryHolder;
import app.ble.advertise.Peer;
import app.ui.content.CoroutineDelay;

public final class StartNodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean connect;
    public final GattRepositoryHolder session;

    /**
     * The constructor takes the continuation first and the flag last, which differs from the field
     * order. create keeps that order.
     */
    public StartNodeCoroutine(Continuation continuation, GattRepositoryHolder gattRepositoryHolder, boolean z) {
        super(2, continuation);
        this.connect = z;
        this.session = gattRepositoryHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create ignores its scope argument and copies only the flag and holder, so each launch
        // gets a new instance carrying the same request.
        boolean connect = this.connect;
        return new StartNodeCoroutine(continuation, session, connect);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartNodeCoroutine statsController2 = (StartNodeCoroutine)this.create((CoroutineScope)obj, (Continuation)obj2);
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
            // getClass works as a null check: a missing peer throws NullPointerException before
            // anything is launched.
            peer.getClass();
            ConnectPeerCoroutine connectCoroutine = new ConnectPeerCoroutine(peer, (Continuation)null);
            // The child is launched in peer.scope, not in the scope running this coroutine.
            CoroutineDelay.launch(peer.scope, null, connectCoroutine, 3);
        } else {
            Peer peer2 = session.peer;
            // The same null check as in the connect branch, applied before the disconnect child is
            // built.
            peer2.getClass();
            DisconnectPeerCoroutine disconnectCoroutine = new DisconnectPeerCoroutine(peer2, (Continuation)null);
            CoroutineDelay.launch(peer2.scope, null, disconnectCoroutine, 3);
        }
        return Unit.INSTANCE;
    }
}

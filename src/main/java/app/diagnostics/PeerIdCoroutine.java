/*
 * Coroutine body that copies the running node's peer ID into a Compose state. It first reads the
 * connection status state and does nothing unless the status is RUNNING. Otherwise it asks the
 * controller's P2PNode for its peer ID, logs and swallows any exception, and writes the ID only
 * when it is non-null and not blank. create copies the node and both states into a new instance,
 * and invoke runs it straight through.
 */
package app.diagnostics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import app.p2p.ConnectionState2;
import app.p2p.Node;
import app.callbacks.AppLog;

import prisazo.P2PNode;

public final class PeerIdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Node node;
    public final MutableState statusState;
    public final MutableState peerIdState;

    public PeerIdCoroutine(Node controller, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.node = controller;
        this.statusState = mutableState;
        this.peerIdState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PeerIdCoroutine(this.node, this.statusState, this.peerIdState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PeerIdCoroutine statsController2 = (PeerIdCoroutine)this.create((CoroutineScope)obj, (Continuation)obj2);
        Unit unit = Unit.INSTANCE;
        statsController2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ConnectionState2 status = (ConnectionState2)statusState.getValue();
        // Any other status, including null, skips the lookup and leaves peerIdState unchanged.
        if (status == ConnectionState2.RUNNING) {
            Node controller = this.node;
            String id = null;
            // A failing getPeerID is logged and then treated like a missing ID, so this call never
            // makes the coroutine fail.
            try {
                P2PNode node = controller.p2pNode;
                // When the controller has no P2PNode, id stays null and nothing is written.
                if (node != null) {
                    id = node.getPeerID();
                }
            } catch (Exception e) {
                AppLog.e("Failed to get peer ID from node: " + e.getMessage());
            }
            // Blank IDs such as "  " are ignored, so an earlier value is never replaced with
            // whitespace.
            if (id != null && !StringsKt.isBlank(id)) {
                this.peerIdState.setValue(id);
            }
        }
        return unit;
    }
}

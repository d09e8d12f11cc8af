/*
 * Runs as a coroutine body that refreshes the node's diagnostics from its native P2PNode and
 * yields the outcome through ResultBox.box. When p2pNode is null it returns a failure holding
 * "Node not started" without logging. An Exception from updateDiagnostics is logged and turned
 * into a failure rather than thrown. create and invoke follow the usual pattern: a fresh copy for
 * each continuation, run once with Unit, never suspending.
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

public final class RefreshDiagnosticsAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Node service;

    public RefreshDiagnosticsAction(Node node, Continuation<Object> continuation) {
        super(2, continuation);
        this.service = node;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new RefreshDiagnosticsAction(this.service, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((RefreshDiagnosticsAction) (Object) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object failure;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This call sits before the try, so a failed resume escapes as an exception.
        ResultKt.throwOnFailure(obj);
        try {
            Node node = this.service;
            // The field is read once into a local, so the null check and updateDiagnostics use the
            // same reference even if the field changes meanwhile.
            P2PNode chain = node.p2pNode;
            if (chain == null) {
                // This early return bypasses the catch block's log line; only thrown exceptions
                // are logged.
                return ResultBox.box(ResultKt.createFailure(new Exception("Node not started")));
            }
            node.updateDiagnostics(chain);
            failure = Unit.INSTANCE;
        } catch (Exception e) {
            AppLog.e("Failed to refresh diagnostics", e);
            failure = ResultKt.createFailure(e);
        }
        return ResultBox.box(failure);
    }
}

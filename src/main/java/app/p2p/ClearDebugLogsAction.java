/*
 * Runs as a coroutine body that asks the native library to clear its debug logs and yields the
 * outcome through ResultBox.box. create rebuilds the lambda around a new continuation with arity
 * 2, and invoke runs that copy immediately with Unit. invokeSuspend does the work in one pass
 * without suspending.
 */
package app.p2p;

import app.callbacks.AppLog;
import prisazo.Prisazo;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Clears Prisazo's debug logs. An Exception is logged and returned as a failed Result, not thrown.
 */
public final class ClearDebugLogsAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Arity is the lambda's parameter count as a Function2; create always passes 2.
     */
    public ClearDebugLogsAction(int arity, Continuation<Object> continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new ClearDebugLogsAction(2, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ClearDebugLogsAction) (Object) create((Object) coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object failure;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This call sits outside the try, so a failed resume escapes as an exception and is
        // neither logged nor wrapped.
        ResultKt.throwOnFailure(obj);
        try {
            Prisazo.clearDebugLogs();
            failure = Unit.INSTANCE;
        } catch (Exception e) {
            AppLog.e("Failed to clear debug logs", e);
            failure = ResultKt.createFailure(e);
        }
        // Both branches meet here: success passes Unit and failure passes the object from
        // createFailure to ResultBox.box.
        return ResultBox.box(failure);
    }
}

/*
 * Coroutine body that sets the fingerprint state of the FileItemState singleton to true and
 * finishes without suspending. create builds a new instance for each launch, and invoke runs
 * invokeSuspend directly, so the write happens during the invoke call itself.
 */
package app.diagnostics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.flow.FingerprintSetState;

public final class MarkReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MarkReadyCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MarkReadyCoroutine statsController = (MarkReadyCoroutine)this.create((CoroutineScope)obj, (Continuation)obj2);
        Unit unit = Unit.INSTANCE;
        statsController.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume with a failure rethrows here, so the state is never touched after an error.
        ResultKt.throwOnFailure(obj);
        // The singleton is fetched on every run rather than cached. A null value from the holder
        // makes the next field read throw.
        FileItemState appState = FileItemState.instance.get();
        Boolean status = Boolean.TRUE;
        FingerprintSetState fromDiagnosticsAction = appState.fingerprintState;
        // getClass works as a null check: a missing fingerprintState throws before set is reached.
        fromDiagnosticsAction.getClass();
        fromDiagnosticsAction.set((Object)null, status);
        return Unit.INSTANCE;
    }

    public MarkReadyCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }
}

/*
 * Continuation frame for FileItemState.load. It keeps the latest resumed result and a state word,
 * and on resume it calls load again with itself as the continuation.
 */
package app.diagnostics;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final FileItemState session;

    public ResultContinuation(FileItemState fileItemState, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.session = fileItemState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Following the usual Kotlin continuation convention, the sign bit in state marks this
        // frame as resumed before load is re-entered.
        this.state |= Integer.MIN_VALUE;
        Object result = this.session.load(null, null, this);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        // A finished value is wrapped in kotlin.Result. COROUTINE_SUSPENDED is returned unwrapped
        // so the caller sees the suspension.
        return new Result(result);
    }
}

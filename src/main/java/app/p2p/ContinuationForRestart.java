/*
 * Serves as the continuation for NostrSender.restart. Resuming it records the value, flags label
 * and calls restart(null, this) with itself.
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForRestart extends ContinuationImpl {
    public final NostrSender manager;
    public Object result;
    /**
     * Holds the step index, with the sign bit as the resume flag; OR with Integer.MIN_VALUE keeps
     * the low bits.
     */
    public int label;

    public ContinuationForRestart(NostrSender nostrSender, ContinuationImpl continuation) {
        super(continuation);
        this.manager = nostrSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object restart = this.manager.restart(null, this);
        // A suspension marker propagates so the caller suspends as well; otherwise the result is
        // boxed through ResultBox.box.
        if (restart == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return restart;
        }
        return ResultBox.box(restart);
    }
}

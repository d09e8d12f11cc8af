/*
 * Serves as the continuation for NostrSender.stop. Resuming it records the value, flags label and
 * calls stop(null, this).
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForStop extends ContinuationImpl {
    public final NostrSender manager;
    public Object result;
    /**
     * Low bits hold the step and the sign bit is the resume flag; the OR never changes the step
     * bits.
     */
    public int label;

    public ContinuationForStop(NostrSender nostrSender, ContinuationImpl continuation) {
        super(continuation);
        this.manager = nostrSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object stop = this.manager.stop(null, this);
        // COROUTINE_SUSPENDED is passed up as is; any other value is boxed through ResultBox.box.
        if (stop == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return stop;
        }
        return ResultBox.box(stop);
    }
}

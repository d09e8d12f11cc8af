/*
 * Continuation that re-enters PickerOwner.collect when a suspended collection resumes, storing the
 * resumed value first.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PickerSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final PickerOwner owner;

    public PickerSuspendContinuation(PickerOwner owner, Continuation
            continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner that this call resumes a suspension.
        this.state |= Integer.MIN_VALUE;
        // collect receives null and this continuation, so the stored result and the flagged state
        // are all the new input on re-entry.
        return this.owner.collect(null, this);
    }
}

/*
 * Serves as the continuation for Node.getStatus. A resume stores the value, flags label and calls
 * getStatus(null, this).
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForStatus extends ContinuationImpl {
    public final Node node;
    public Object result;
    /**
     * Step index in the low 31 bits and a resume flag in the sign bit; step 1 becomes -2147483647.
     */
    public int label;

    public ContinuationForStatus(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object status = this.node.getStatus(null, this);
        // The suspension marker is returned unchanged, and any completed status goes through
        // ResultBox.box.
        if (status == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return status;
        }
        return ResultBox.box(status);
    }
}

/*
 * Serves as the continuation for Node.connect. On resume it records the result, sets the flag bit
 * on label and calls connect again with null arguments and itself.
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForConnect extends ContinuationImpl {
    public final Node node;
    public Object result;
    /**
     * Holds the step index in the low 31 bits and a resume flag in the sign bit; OR with
     * Integer.MIN_VALUE turns 1 into -2147483647.
     */
    public int label;

    public ContinuationForConnect(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object connect = this.node.connect(null, null, this);
        // The suspension marker is passed up unchanged, and any other value goes through
        // ResultBox.box.
        if (connect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return connect;
        }
        return ResultBox.box(connect);
    }
}

/*
 * Serves as the continuation for Node.reset. A resume saves the value, flags label and calls
 * reset(null, this).
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForReset extends ContinuationImpl {
    public final Node node;
    public Object result;
    /**
     * Step number in the low bits and a resume flag in the sign bit; step 3 becomes -2147483645.
     */
    public int label;

    public ContinuationForReset(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object reset = this.node.reset(null, this);
        // COROUTINE_SUSPENDED is returned as is; any other value goes through ResultBox.box.
        if (reset == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return reset;
        }
        return ResultBox.box(reset);
    }
}

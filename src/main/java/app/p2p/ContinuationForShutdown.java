/*
 * Serves as the continuation for Node.shutdown. On resume it stores the incoming value, sets
 * label's sign bit and returns shutdown(null, this) unchanged, including the suspension marker,
 * without boxing it.
 */
package app.p2p;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForShutdown extends ContinuationImpl {
    public final Node node;
    public Object result;
    public int label;

    public ContinuationForShutdown(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.node.shutdown(null, this);
    }
}

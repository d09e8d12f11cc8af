/*
 * Serves as the continuation for Node.refresh. Each resume stores the value, sets label's sign bit
 * and returns node.refresh(this) directly, suspension marker and all, with no boxing step.
 */
package app.p2p;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForRefresh extends ContinuationImpl {
    public final Node node;
    public Object result;
    public int label;

    public ContinuationForRefresh(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.node.refresh(this);
    }
}

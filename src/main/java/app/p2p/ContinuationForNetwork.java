/*
 * Serves as the continuation for the static Node.refreshNetwork. On resume it stores the result,
 * sets label's sign bit and returns whatever refreshNetwork(node, this) returns, suspension marker
 * included, without boxing.
 */
package app.p2p;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForNetwork extends ContinuationImpl {
    public final Node node;
    public Object result;
    public int label;

    public ContinuationForNetwork(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return Node.refreshNetwork(this.node, this);
    }
}

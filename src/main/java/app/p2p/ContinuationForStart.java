/*
 * Serves as the continuation for the static Node.startNode. Each resume records the value, sets
 * the sign bit of label and returns Node.startNode(node, this) directly, whether that result is
 * the suspension marker or a finished value.
 */
package app.p2p;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForStart extends ContinuationImpl {
    public Node cachedNode;
    public final Node node;
    public Object result;
    public int label;

    public ContinuationForStart(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return Node.startNode(this.node, this);
    }
}

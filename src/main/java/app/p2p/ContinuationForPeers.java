/*
 * Serves as the continuation for Node.getPeers. Resuming it saves the value, flags label and calls
 * getPeers with itself.
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForPeers extends ContinuationImpl {
    public final Node node;
    public Object result;
    /**
     * Step index with a sign-bit flag; OR with Integer.MIN_VALUE leaves the low 31 bits unchanged.
     */
    public int label;

    public ContinuationForPeers(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object peers = this.node.getPeers(this);
        // The suspension marker is returned unchanged; any finished value goes through
        // ResultBox.box.
        if (peers == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return peers;
        }
        return ResultBox.box(peers);
    }
}

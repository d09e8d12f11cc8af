/*
 * Serves as the continuation for Node.ping. On resume it stores the value, flags label and calls
 * ping(null, this).
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForPing extends ContinuationImpl {
    public final Node node;
    public Object result;
    /**
     * Step index plus a resume flag in the sign bit; step 0 becomes Integer.MIN_VALUE itself.
     */
    public int label;

    public ContinuationForPing(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object ping = this.node.ping(null, this);
        // The suspension marker goes up untouched; a completed result is boxed through
        // ResultBox.box.
        if (ping == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return ping;
        }
        return ResultBox.box(ping);
    }
}

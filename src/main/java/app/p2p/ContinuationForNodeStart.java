/*
 * Serves as the continuation for NostrSender.startNode. A resume records the value, flags label
 * and calls startNode(null, null, this).
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForNodeStart extends ContinuationImpl {
    public final NostrSender manager;
    public Object result;
    /**
     * Low bits hold the step and the sign bit is the resume flag; step 1 becomes -2147483647.
     */
    public int label;

    public ContinuationForNodeStart(NostrSender nostrSender, ContinuationImpl continuation) {
        super(continuation);
        this.manager = nostrSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object startNode = this.manager.startNode(null, null, this);
        // COROUTINE_SUSPENDED passes straight up, and any other result is handed to ResultBox.box.
        if (startNode == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return startNode;
        }
        return ResultBox.box(startNode);
    }
}

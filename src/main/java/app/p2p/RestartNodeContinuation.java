/*
 * Serves as the continuation that re-enters P2PManager.stop. On resume it records the value, sets
 * label's sign bit and calls stop with itself. A suspension marker is returned as is, and any
 * other result goes through ResultBox.box.
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestartNodeContinuation extends ContinuationImpl {
    public final P2PManager controller;
    public Object result;
    /**
     * Step index with a sign-bit resume flag; for example, 1 becomes -2147483647.
     */
    public int label;

    public RestartNodeContinuation(P2PManager p2PManager, ContinuationImpl continuation) {
        super(continuation);
        this.controller = p2PManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object stop = this.controller.stop(this);
        if (stop == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return stop;
        }
        return ResultBox.box(stop);
    }
}

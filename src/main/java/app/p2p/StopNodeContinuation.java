/*
 * Serves as the continuation that re-enters P2PManager.start. A resume records the value, flags
 * label and calls start with itself.
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopNodeContinuation extends ContinuationImpl {
    public final P2PManager controller;
    public Object result;
    /**
     * Low bits hold the step and the sign bit is the resume flag; step 2 becomes -2147483646.
     */
    public int label;

    public StopNodeContinuation(P2PManager p2PManager, ContinuationImpl continuation) {
        super(continuation);
        this.controller = p2PManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object stop = this.controller.start(this);
        // The suspension marker propagates unchanged, and any completed value is boxed through
        // ResultBox.box.
        if (stop == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return stop;
        }
        return ResultBox.box(stop);
    }
}

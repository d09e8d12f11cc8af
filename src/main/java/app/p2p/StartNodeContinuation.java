/*
 * Serves as the continuation that re-enters P2PManager.sendDirectMessage. On resume it stores the
 * value, sets label's sign bit and returns sendDirectMessage(null, null, null, null, this)
 * unchanged, without boxing.
 */
package app.p2p;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartNodeContinuation extends ContinuationImpl {
    public final P2PManager controller;
    public Object result;
    public int label;

    public StartNodeContinuation(P2PManager p2PManager, ContinuationImpl continuation) {
        super(continuation);
        this.controller = p2PManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return controller.sendDirectMessage(null, null, null, null, this);
    }
}

/*
 * A continuation that records the resume result, sets the sign bit of label, and calls collector.d
 * with null and itself, returning whatever d returns.
 */
package app.chat;

public final class FlowCollectContinuation extends I5.c_2 {
    public Object result;

    public int label;

    public final e6.x_2 collector;

    public FlowCollectContinuation(e6.x_2 collector, G5.d_2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.d(null, this);
    }
}

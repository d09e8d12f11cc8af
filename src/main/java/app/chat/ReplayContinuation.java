/*
 * A continuation that saves the resume result, sets the sign bit of label, and re-enters
 * collector.d with null and itself, returning its result.
 */
package app.chat;

public final class ReplayContinuation extends I5.c_2 {
    public Object result;

    public int label;

    public final e6.x_2 collector;

    public ReplayContinuation(e6.x_2 collector, G5.d_2 continuation) {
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

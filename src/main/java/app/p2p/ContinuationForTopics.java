/*
 * Serves as the continuation for Node.getTopics. A resume saves the value, flags label and calls
 * getTopics with itself.
 */
package app.p2p;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForTopics extends ContinuationImpl {
    public final Node node;
    public Object result;
    /**
     * Step number plus a sign-bit resume flag; for example, step 2 becomes -2147483646.
     */
    public int label;

    public ContinuationForTopics(Node node, ContinuationImpl continuation) {
        super(continuation);
        this.node = node;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        Object topics = this.node.getTopics(this);
        // The suspension marker passes straight up; any other value is handed to ResultBox.box.
        if (topics == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return topics;
        }
        return ResultBox.box(topics);
    }
}

/*
 * Continuation that re-enters P2pSubscriptionCollector.subscribeGroups when a suspended call
 * resumes.
 */
package app.chat;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListSuspendContinuation extends ContinuationImpl {
    /**
     * iterator, first and second are not read or written in this class.
     */
    public Iterator iterator;
    public String first;
    public String second;
    public Object result;
    public int state;
    public final P2pSubscriptionCollector owner;

    public ListSuspendContinuation(P2pSubscriptionCollector owner, Continuation
            completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner that this call resumes a suspension.
        this.state |= Integer.MIN_VALUE;
        // Re-entry passes null as the first argument and this continuation as the second, so the
        // stored result and the flagged state are the only new input.
        return this.owner.subscribeGroups(null, this);
    }
}

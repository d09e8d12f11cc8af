/*
 * Serves as the continuation for NostrSender.onNodeStarted, the method NodeStateObserver calls
 * when the connection state becomes RUNNING. On resume it stores the value, flags label and
 * returns onNodeStarted(this) unchanged.
 */
package app.p2p;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForTopicLoop extends ContinuationImpl {
    /**
     * index, iterator and topicInfo are not written here; they are slots the receiving method can
     * fill.
     */
    public int index;
    public Iterator iterator;
    public final NostrSender manager;
    public Object result;
    public TopicInfo topicInfo;
    public int label;

    public ContinuationForTopicLoop(NostrSender nostrSender, Continuation<Object> continuation) {
        super(continuation);
        this.manager = nostrSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.manager.onNodeStarted(this);
    }
}

/*
 * Serves as the continuation for NostrSender.subscribe. Each resume stores the value, flags label
 * and returns subscribe(null, null, false, this) directly, without boxing.
 */
package app.p2p;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationForSubscribe extends ContinuationImpl {
    public final NostrSender manager;
    /**
     * peerId, topicName and timestamp are never written in this class; only code that receives
     * this object can fill them.
     */
    public String peerId;
    public String topicName;
    public long timestamp;
    public Object result;
    public int label;

    public ContinuationForSubscribe(NostrSender nostrSender, Continuation<Object> continuation) {
        super(continuation);
        this.manager = nostrSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.manager.subscribe(null, null, false, this);
    }
}

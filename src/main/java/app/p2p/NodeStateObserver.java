/*
 * Collects one of two kinds of flow for NostrSender, chosen by the kind given at construction.
 * With kind 0 it turns incoming P2P messages into topic messages; with any other kind it watches
 * connection states and calls onNodeStarted when the node is running. emit casts each value to the
 * type its kind expects, so the collector must be attached to a flow of the matching type. Each
 * path returns Unit, or the suspension marker when the call it makes suspends.
 */
package app.p2p;

import app.callbacks.AppLog;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class NodeStateObserver implements FlowCollector<Object> {
    /**
     * 0 selects the message path; every other value, such as 1 or -5, selects the connection-state
     * path.
     */
    public final int kind;
    public final NostrSender manager;

    public NodeStateObserver(NostrSender nostrSender, int i) {
        this.kind = i;
        this.manager = nostrSender;
    }

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        switch (kind) {
            case 0:
                P2PMessage p2PMessage = (P2PMessage) obj;
                Object obj2 = Unit.INSTANCE;
                // Direct messages, and topic messages whose topicName is null, return Unit with
                // nothing stored or emitted.
                if (p2PMessage.isTopicMessage) {
                    String str = p2PMessage.topicName;
                    if (str != null) {
                        TopicMessage topicMessage = new TopicMessage(str, p2PMessage.senderPeerID, p2PMessage.content, p2PMessage.timestamp, false);
                        NostrSender nostrSender = this.manager;
                        // The message is stored through addMessage first and then emitted on
                        // messageFlow; if the emit suspends, its marker is returned so the flow
                        // resumes this collector later.
                        NostrSender.addMessage(nostrSender, str, topicMessage);
                        Object emit = nostrSender.messageFlow.emit(topicMessage, continuation);
                        if (emit == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return emit;
                        }
                        return obj2;
                    }
                }
                return obj2;
            default:
                ConnectionState2 connectionState2 = (ConnectionState2) obj;
                Object obj3 = Unit.INSTANCE;
                // Every state other than RUNNING is ignored, and each RUNNING value calls
                // onNodeStarted again, so repeated RUNNING emissions repeat the call.
                if (connectionState2 != ConnectionState2.RUNNING) {
                    return obj3;
                }
                AppLog.i("P2P node is RUNNING - auto-calling onNodeStarted()");
                Object onNodeStarted = this.manager.onNodeStarted(continuation);
                if (onNodeStarted == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return onNodeStarted;
                }
                return obj3;
        }
    }
}

/*
 * Takes the prisazo callbacks and turns them into node state. Direct and topic messages go to the
 * event store through coroutines on the node's scope. Connection changes go to setConnected, and
 * signed addresses go into peerAddresses. Dial events update the dialStates flow. A dialing status
 * can name a discovery topic, which is copied to peerTopics once that peer connects. Every
 * callback drops events that have a null required argument.
 */
package app.p2p

import app.callbacks.AppLog
import prisazo.MobileConnectionHandler
import prisazo.MobileDialHandler
import prisazo.MobileMessageHandler
import prisazo.MobilePeerAddressHandler
import prisazo.MobileTopicMessageHandler
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PeerEventHandler(
    private val node: Node,
) : MobileMessageHandler,
    MobileConnectionHandler,
    MobileTopicMessageHandler,
    MobilePeerAddressHandler,
    MobileDialHandler {
    override fun onMessage(peerID: String?, content: String?) {
        if (peerID != null && content != null) {
            // Emitting in a coroutine keeps the callback from suspending while the store is busy.
            node.scope.launch { storeRecordJob(node, peerID, content) }
            AppLog.info("Message from $peerID: ${content.take(50)}...")
        }
    }

    override fun onConnected(peerID: String?) {
        if (peerID != null) {
            node.setConnected(peerID, true)
            AppLog.info("Peer connected: $peerID")
        }
    }

    override fun onDisconnected(peerID: String?) {
        if (peerID != null) {
            node.setConnected(peerID, false)
            AppLog.info("Peer disconnected: $peerID")
        }
    }

    override fun onTopicMessage(topic: String?, senderID: String?, content: String?, timestamp: Long) {
        if (topic != null && senderID != null && content != null) {
            node.scope.launch { topicMessageSaver(node, senderID, content, topic, timestamp) }
            AppLog.info("Topic message [$topic] from $senderID: ${content.take(50)}...")
        }
    }

    override fun onPeerAddressUpdated(peerID: String?, signedAddrs: String?) {
        if (peerID != null && signedAddrs != null) {
            AppLog.info("Peer address updated: $peerID -> ${signedAddrs.take(80)}")
            // Builds a new map containing the old entries plus this one. A newer address for the
            // same peer replaces the older one.
            node.peerAddresses.value = node.peerAddresses.value + (peerID to signedAddrs)
        }
    }

    /**
     * Status parsing examples: "dialing:topic_discovery:chat" gives topic "chat", and so does
     * "dialing:topic_discovery_retry:chat". Both "dialing:other" and a bare "dialing" give no
     * topic, and so does "dialing:topic_discovery:" because its remainder is empty. Only
     * "connected" and "failed" change an existing entry. Any other status leaves the map contents
     * unchanged.
     */
    override fun onDialEvent(peerID: String?, addrs: String?, status: String?) {
        if (peerID == null || status == null) return
        val dialStates = node.dialStates
        var dialed: DialAttempt? = null
        dialStates.update { current ->
            val updated = current.toMutableMap()
            if (status.startsWith("dialing")) {
                val target = status
                    .removePrefix("dialing:")
                    .takeIf { it != status }
                // A topic is only set when a topic discovery prefix was present
                val topic = target
                    ?.removePrefix("topic_discovery:")
                    ?.removePrefix("topic_discovery_retry:")
                    ?.takeIf { it != target && it.isNotEmpty() }
                updated[peerID] = DialAttempt(peerID, addrs ?: "", "dialing", topic = topic)
            } else if (status == "connected" || status == "failed") {
                val existing = updated[peerID]
                // The update lambda may run more than once under contention. Each run reassigns
                // this value, so after the update it holds the entry seen by the run that was
                // committed.
                dialed = existing
                // The existing entry keeps its addresses and topic. A peer with no earlier dialing
                // event gets a fresh entry with empty addresses and no topic.
                updated[peerID] = existing?.copy(state = status, topic = existing.topic)
                    ?: DialAttempt(peerID, "", status)
            }
            updated
        }
        if (status == "connected" || status == "failed") {
            // Track peer topic mapping
            if (status == "connected") {
                val topic = dialed?.topic
                if (topic != null) {
                    // A topic is recorded only if the earlier dialing status carried one.
                    node.peerTopics[peerID] = topic
                }
            }
            // Finished dials stay visible for eight seconds before the cleaner removes them by
            // peer ID.
            node.scope.launch { dialStateCleaner(node, peerID) }
        }
    }
}

/*
 * Publishes a direct peer message to the event store. It is stamped with the local receive time,
 * not a sender time.
 */
package app.p2p

internal suspend fun storeRecordJob(node: Node, peerID: String, content: String) {
    node.eventStore.emit(
        P2PMessage(
            timestamp = System.currentTimeMillis(),
            senderPeerID = peerID,
            content = content,
            topicName = null,
            isTopicMessage = false,
        ),
    )
}

/*
 * Publishes a received topic message to the event store. It keeps the timestamp from the callback
 * and marks the message as a topic message.
 */
package app.p2p

internal suspend fun topicMessageSaver(
    node: Node,
    senderID: String,
    content: String,
    topic: String,
    timestamp: Long,
) {
    node.eventStore.emit(
        P2PMessage(
            timestamp = timestamp,
            senderPeerID = senderID,
            content = content,
            topicName = topic,
            isTopicMessage = true,
        ),
    )
}

/*
 * Immutable record of one message in a named topic, holding sender, content and timestamp.
 */
package app.p2p

data class TopicMessage(
    val topicName: String,
    val senderID: String,
    val content: String,
    val timestamp: Long,
    val isOutgoing: Boolean,
)

package app.p2p

/**
 * isTopicMessage flags topic delivery; topicName is nullable and may be absent.
 */
data class P2PMessage(
    val senderPeerID: String,
    val content: String,
    val isTopicMessage: Boolean,
    val topicName: String?,
    val timestamp: Long,
)

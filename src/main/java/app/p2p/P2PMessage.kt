/*
 * A peer's message, direct or on the named topic, with its timestamp.
 */
package app.p2p

data class P2PMessage(
    @JvmField val senderPeerID: String,
    @JvmField val content: String,
    @JvmField val isTopicMessage: Boolean,
    @JvmField val topicName: String?,
    @JvmField val timestamp: Long,
)

/*
 * Holds one delivered message; assembled media has empty content, with fileBytes, fileName and
 * contentType set.
 */
package app.p2p

data class P2pIncomingMessage(
    val senderPeerID: String,
    val content: String,
    val type: MessageType2,
    val topicName: String?,
    val timestamp: Long,
    val senderNickname: String? = null,
    val fileBytes: ByteArray? = null,
    val fileName: String? = null,
    val contentType: String? = null,
)

package app.p2p

/**
 * JSON wire format for P2P messages.
 * Messages carrying both contentType and fileData are media chunks; all others are handled as text.
 */
data class P2pWireMessage(
    val type: String,
    val content: String,
    val messageID: String,
    val senderNickname: String?,
    val timestamp: Long,
    // Chunked file fields
    val contentType: String?,
    val fileName: String?,
    val fileSize: Long?,
    val chunkId: String?,
    val chunkIndex: Int?,
    val totalChunks: Int?,
    val fileData: String?,      // Base64-encoded bytes of this chunk
)

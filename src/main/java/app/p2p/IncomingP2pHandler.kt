/*
 * Turns one incoming P2P payload into a P2pIncomingMessage and hands it to the callback currently
 * held in service.messageCallback. The content is first parsed as a P2pWireMessage through
 * service.config. Parsed messages that carry both contentType and fileData are fed chunk by chunk
 * into service.singleParallelismLimiter, and a message is delivered only once that call returns an
 * assembled file. Other parsed messages are delivered as text, typed from the wire type string. If
 * parsing fails, or a wire handler throws outside its callback, the raw content is delivered
 * instead, typed only by the payload's topic flag.
 */
package app.p2p

import android.util.Base64
import app.callbacks.AppLog
import app.util.StringUtils

/**
 * Holds one payload plus the manager whose config, chunk limiter and callback the handlers use.
 */
class IncomingP2pHandler(
    private val payload: P2PMessage,
    private val service: P2PManager,
) {
    fun handle() {
        val senderPeerId = payload.senderPeerID
        val isTopicMessage = payload.isTopicMessage
        val topicName = payload.topicName
        val content = payload.content

        AppLog.debug(
            "handleIncomingP2PMessage: " +
                "isTopicMessage=$isTopicMessage, " +
                "topicName=$topicName, " +
                "content=${StringUtils.truncate(30, content)}...",
        )

        // Any parse exception becomes null, so non-JSON or malformed content goes straight to the
        // raw path.
        val wire = runCatching {
            service.config.fromJson(content, P2pWireMessage::class.java)
        }.getOrNull()

        // handleWire returns false only when a handler throws before delivery, so the raw
        // path can run after a wire attempt.
        if (wire != null && handleWire(wire, senderPeerId, isTopicMessage, topicName)) return

        // Here the type comes only from the payload flag: true gives TOPIC_MESSAGE, false gives
        // DIRECT_MESSAGE, and CHANNEL_MESSAGE never arises.
        val type = if (isTopicMessage) MessageType2.TOPIC_MESSAGE else MessageType2.DIRECT_MESSAGE
        AppLog.debug("JSON parse failed, using raw: isTopicMessage=$isTopicMessage -> $type")

        val incoming = P2pIncomingMessage(
            senderPeerID = senderPeerId,
            content = content,
            type = type,
            topicName = topicName,
            timestamp = payload.timestamp,
        )
        // Unlike in the wire handlers, an exception from this callback is not caught and leaves
        // handle; a null callback drops the message without a log.
        service.messageCallback.get()?.invoke(incoming)
        AppLog.debug("Received raw P2P message from $senderPeerId")
    }

    // Returns false when the wire message could not be handled and the raw fallback should be used.
    private fun handleWire(wire: P2pWireMessage, senderPeerId: String, isTopicMessage: Boolean, topicName: String?): Boolean {
        val type = wire.type
        val contentType = wire.contentType
        val fileData = wire.fileData
        // Both fields must be non-null for the media path, so a message with fileData but no
        // contentType is handled as text.
        return if (contentType != null && fileData != null) {
            handleMedia(wire, type, senderPeerId, topicName, contentType, fileData)
        } else {
            handleParsed(wire, type, senderPeerId, isTopicMessage, topicName)
        }
    }

    private fun handleMedia(wire: P2pWireMessage, type: String, senderPeerId: String, topicName: String?, contentType: String, fileData: String): Boolean = runCatching {
        // Returns inside this inline runCatching exit handleMedia with true, so a chunk with no
        // chunkId or bad Base64 is dropped rather than shown as raw text.
        val chunkId = wire.chunkId ?: run {
            AppLog.warn("Media message missing chunkId, dropping")
            return true
        }
        // Missing chunk fields mean a single-chunk file: index 0 of totalChunks 1, named "file".
        val chunkIndex = wire.chunkIndex ?: 0
        val totalChunks = wire.totalChunks ?: 1
        val fileName = wire.fileName ?: "file"

        val chunkBytes = runCatching { Base64.decode(fileData, Base64.DEFAULT) }
            .getOrElse {
                AppLog.warn("Failed to Base64-decode media chunk: ${it.message}")
                return true
            }

        // When this returns null nothing is delivered, but true is still returned, so a partial
        // file never reaches the raw path.
        val assembled = service.singleParallelismLimiter.receiveChunk(chunkId, chunkIndex, totalChunks, contentType, fileName, chunkBytes)

        if (assembled != null) {
            // Unlike handleParsed, any type other than the three known strings maps to
            // DIRECT_MESSAGE, even if the payload flag says topic.
            val mediaType = when (type) {
                "channel" -> MessageType2.CHANNEL_MESSAGE
                "topic", "geohash" -> MessageType2.TOPIC_MESSAGE
                else -> MessageType2.DIRECT_MESSAGE
            }

            val incoming = P2pIncomingMessage(
                senderPeerID = senderPeerId,
                content = "",
                type = mediaType,
                topicName = topicName,
                timestamp = wire.timestamp,
                senderNickname = wire.senderNickname,
                fileBytes = assembled.bytes,
                fileName = assembled.fileName,
                contentType = assembled.contentType,
            )

            AppLog.debug("P2P media assembled (${assembled.bytes.size} bytes) from $senderPeerId")
            // Callback errors are logged and swallowed so they cannot turn the result into false
            // and cause a second, raw delivery.
            runCatching { service.messageCallback.get()?.invoke(incoming) }
                .onFailure { AppLog.warn("Message callback failed: ${it.message}") }
        }
        true
    }.getOrElse { false }

    /**
     * Gives false only when something outside the callback throws; the callback's own failures are
     * caught below and still yield true.
     */
    private fun handleParsed(wire: P2pWireMessage, type: String, senderPeerId: String, isTopicMessage: Boolean, topicName: String?): Boolean = runCatching {
        // Known type strings take precedence; for any other string the payload flag decides, so
        // type "x" with isTopicMessage true gives TOPIC_MESSAGE.
        val messageType = when (type) {
            "channel" -> MessageType2.CHANNEL_MESSAGE

            "topic", "geohash" -> MessageType2.TOPIC_MESSAGE

            "dm" -> MessageType2.DIRECT_MESSAGE

            else -> if (isTopicMessage) {
                MessageType2.TOPIC_MESSAGE
            } else {
                MessageType2.DIRECT_MESSAGE
            }
        }

        val incoming = P2pIncomingMessage(
            senderPeerID = senderPeerId,
            content = wire.content,
            type = messageType,
            topicName = topicName,
            timestamp = wire.timestamp,
            senderNickname = wire.senderNickname,
        )

        AppLog.debug("Parsed wire message: type=$type -> $messageType")
        runCatching { service.messageCallback.get()?.invoke(incoming) }
            .onFailure { AppLog.warn("Message callback failed: ${it.message}") }

        AppLog.debug("Received P2P message from $senderPeerId: ${StringUtils.truncate(50, wire.content)}...")
        true
    }.getOrElse { false }
}

package app.model

import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * One chat message: who sent it, what it says, and when; for a private message also the peer it
 * came from or goes to and how far its delivery got.
 */
data class ChatMessage(
    val id: String = UUID.randomUUID().toString().uppercase(Locale.ROOT),
    val sender: String,
    val content: String,
    val type: MessageType2 = MessageType2.Message,
    val timestamp: Date,
    val originalSender: String? = null,
    val isPrivate: Boolean = false,
    val recipientNickname: String? = null,
    val senderPeerID: String? = null,
    val mentions: List<String>? = null,
    val channel: String? = null,
    val encryptedContent: ByteArray? = null,
    val deliveryStatus: DeliveryStatus? = null,
    val isEncrypted: Boolean = false,
    val isRelay: Boolean = false,
)

/** What a message holds: text, or a picture, voice note or file whose path is the content. */
enum class MessageType2 { Message, Image, Audio, File }

/** How far a sent private message got. */
sealed class DeliveryStatus {
    object Sending : DeliveryStatus()
    object Sent : DeliveryStatus()
    data class Delivered(val to: String, val at: Date) : DeliveryStatus()
    data class Read(val by: String, val at: Date) : DeliveryStatus()
    data class Failed(val reason: String) : DeliveryStatus()
    data class PartiallyDelivered(val reached: Int, val total: Int) : DeliveryStatus()
}

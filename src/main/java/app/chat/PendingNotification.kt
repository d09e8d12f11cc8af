/*
 * An immutable value holding one message's sender ID, nickname, content and timestamp.
 */
package app.chat

data class PendingNotification(
    val senderPeerID: String,
    val senderNickname: String,
    val messageContent: String,
    val timestamp: Long
)

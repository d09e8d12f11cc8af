package app.ble.advertise

import app.callbacks.AppLog
import app.store.MessageStore
import app.store.StoredMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.ArrayList

/**
 * Sends this peer's favorite cache together with the regular cached messages addressed to it.
 */
internal class CachedMessageSender(private val savedMessages: MessageStore, private val peerId: String) {
    suspend fun run(scope: CoroutineScope) {
        // Clean expired messages first
        savedMessages.cleanupExpiredMessages()

        // Get cached messages for this peer from both sources
        val messagesToSend = ArrayList<StoredMessage>()

        // Add any old Favorited messages for this peer
        val oldPeerMessages = savedMessages.favoriteMessageCache[peerId]
        if (oldPeerMessages != null) {
            messagesToSend.addAll(oldPeerMessages.toList())
            // The favorite entry is removed before sending, so these messages are not retried if a
            // send fails.
            savedMessages.favoriteMessageCache.remove(peerId)
            AppLog.debug("Found ${oldPeerMessages.size} cached favorite messages for $peerId")
        }

        // Add the regular saved messages for this peer
        val nowSnapshot = savedMessages.messageCache.toList().filter { it.recipientPeerID == peerId }
        messagesToSend.addAll(nowSnapshot)
        if (nowSnapshot.isNotEmpty()) {
            AppLog.debug("Found ${nowSnapshot.size} cached regular messages for $peerId")
        }
        if (messagesToSend.size > 1) {
            // Sorted oldest first, so sends go out in timestamp order.
            messagesToSend.sortWith(compareBy { it.timestamp })
        }
        if (messagesToSend.isNotEmpty()) {
            AppLog.debug("Sending ${messagesToSend.size} cached messages to $peerId")
        }

        // IDs are marked delivered before any send is attempted.
        savedMessages.deliveredMessages.addAll(messagesToSend.map { it.id })

        // Send all cached messages, spaced out by index
        messagesToSend.forEachIndexed { index, savedMessage ->
            delay(index * 10L)

            // Each send waits index × 10 ms first, so four messages wait 0, 10, 20 and 30 ms, 60
            // ms in all. A null delegate drops them.
            savedMessages.delegate?.sendMessage(savedMessage)
        }

        savedMessages.messageCache.removeAll(nowSnapshot)
        // Only log completion if there were messages to send
        if (messagesToSend.isNotEmpty()) {
            AppLog.debug("Finished sending ${messagesToSend.size} cached messages to $peerId")
        }
    }
}

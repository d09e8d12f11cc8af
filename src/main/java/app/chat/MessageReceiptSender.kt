package app.chat

import app.ble.advertise.GattRepositoryHolder
import app.core3.KeysetStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Both send methods return at once; the launched jobs get this instance, which gives them the
 * stores, flows and settings it holds.
 */
class MessageReceiptSender(val relayService: GattRepositoryHolder, val identityStore: IdentityStore, val contacts: KeysetStore, val messageStore: MessageStore, val notifier: ChatViewState, val coroutineScope: CoroutineScope, val messagesFlow: StateFlow<*>, val peersFlow: StateFlow<*>, val statusFlow: StateFlow<*>, val settings: ChatCallback) {

    public fun sendReadReceipt(messageID: String, recipientPeerID: String) {
        this.coroutineScope.launch {
            MessageReadReceiptJob(this@MessageReceiptSender, messageID, recipientPeerID).run()
        }
    }

    public fun sendDeliveryAck(messageID: String, recipientPeerID: String) {
        this.coroutineScope.launch {
            MessageDeliveryAckJob(this@MessageReceiptSender, messageID, recipientPeerID).run()
        }
    }

    public companion object {
        public fun isMentioned(contentText: String, mentions: String): Boolean {
            // Matches "@name" tokens; group 1 is the name without the "@"
            for (match in Regex("@([\\p{L}0-9_]+)").findAll(contentText)) {
                if (match.groupValues[1].equals(mentions, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }
    }
}

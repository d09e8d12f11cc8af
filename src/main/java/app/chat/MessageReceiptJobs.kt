package app.chat

import android.content.SharedPreferences
import app.records.TimestampRecord
import kotlinx.coroutines.CoroutineScope
import java.util.Date

/** The read receipts sent: each message id with the peer told and when (RecordTimestampJob puts them). */
class IdentityStore(private val prefs: SharedPreferences) {
    fun put(key: String, record: TimestampRecord) {
        prefs.edit().putString(key, "${record.date.time} ${record.value}").apply()
    }

    fun get(key: String): TimestampRecord? =
        prefs.getString(key, null)?.let { TimestampRecord(it.substringAfter(' '), Date(it.substringBefore(' ').toLong())) }
}

/** Tells [recipientPeerID] that the user read its private message [messageID], once per message. */
class MessageReadReceiptJob(private val sender: MessageReceiptSender, private val messageID: String, private val recipientPeerID: String) {
    suspend fun run() {
        if (sender.identityStore.get(messageID) != null) return
        sender.relayService.sendReadReceipt(messageID, recipientPeerID)
        @Suppress("UNCHECKED_CAST")
        (RecordTimestampJob(sender, messageID, recipientPeerID, null) as suspend CoroutineScope.() -> Unit).invoke(sender.coroutineScope)
    }
}

/** Tells [recipientPeerID] that its private message [messageID] arrived. */
class MessageDeliveryAckJob(private val sender: MessageReceiptSender, private val messageID: String, private val recipientPeerID: String) {
    fun run() = sender.relayService.sendDeliveryAck(messageID, recipientPeerID)
}

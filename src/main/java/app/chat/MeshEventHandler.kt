/*
 * Applies values from several mesh-related flows to ChatViewModel state, with mode choosing how
 * each emitted value is cast and handled. The modes cover peer lists, public messages, private
 * conversations with their unread set, channel messages, transfer progress, and records that may
 * open a chat. Each branch casts the value unchecked, so a value of the wrong shape throws
 * ClassCastException out of emit.
 */
package app.chat

import com.pelrofen.zemzeme.geohash.ChannelID
import kotlinx.coroutines.flow.FlowCollector
import app.ble.advertise.TransferProgressEvent
import app.model.ChatMessage
import app.model.DeliveryStatus.Delivered
import app.model.DeliveryStatus.PartiallyDelivered
import app.diagnostics.BaseRecord
import settings.SettingsStore
import verification.VerificationStore
import java.util.Date

class MeshEventHandler(
    val viewModel: ChatViewModel,
    val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(`value`: Any?) {
        when (mode) {
            0 -> {
                // Nulls are dropped and duplicates collapse into the set, but isConnected is
                // tested on the list before filtering.
                val reachablePeers = `value` as List<*>
                viewModel.state.setConnectedPeers(reachablePeers.filterNotNull().toSet())
                viewModel.state.isConnected.value = !reachablePeers.isEmpty()
            }
            1 -> {
                viewModel.state.setMessages((`value` as List<*>).filterNotNull())
            }
            2 -> {
                val conversations = `value` as Map<*, *>
                val viewModel = viewModel
                @Suppress("UNCHECKED_CAST")
                viewModel.state.setPrivateChats(conversations as Map<String, List<ChatMessage>>)
                try {
                    val fpManager = VerificationStore.getInstance(viewModel.appContext())
                    // Messages sent under this id (the nickname first, else myPeerID) never count
                    // as unread.
                    val currentPeer =
                        viewModel.state.getNickname() ?: viewModel.meshService.myPeerID
                    // LinkedHashSet keeps the map's order. For example, {"a": [unread message from
                    // bob], "b": []} yields {"a"}, because empty lists are skipped.
                    val unverified = LinkedHashSet<String>()
                    for ((key, messages) in conversations) {
                        messages as List<*>?
                        if (messages != null && messages.isEmpty()) continue
                        // A null list fails here and abandons the whole update
                        if (messages!!.any { msg ->
                                (msg as ChatMessage).sender != currentPeer && !fpManager.hasRead(msg.id)
                            }) {
                            unverified.add(key as String)
                        }
                    }
                    // Any exception above leaves the unread set unchanged, even though
                    // setPrivateChats has already stored the new conversations.
                    viewModel.state.setUnreadPrivateChats(unverified)
                } catch (e: Exception) {
                    // Ignored
                }
            }
            3 -> {
                viewModel.state.setChannelMessages(`value` as Map<*, *>)
            }
            4 -> {
                val p = `value` as TransferProgressEvent
                val tracker = viewModel.deliveryTracker
                // The lookup and the later removal both lock the same pendingByTransfer map, while
                // the status update itself runs outside the lock. An unknown transferId changes
                // nothing.
                val messageId = synchronized(tracker.pendingByTransfer as LinkedHashMap<Any?, Any?>) {
                    (tracker.pendingByTransfer as LinkedHashMap<Any?, Any?>)[p.transferId] as String?
                }
                if (messageId != null) {
                    // A completed event marks the message Delivered with "mesh" and the current
                    // time. Otherwise the message becomes PartiallyDelivered with sent and total
                    // as given, for example 3 of 10.
                    if (p.completed) {
                        (tracker.messageManager as MessageStore)
                            .updateDeliveryStatus(messageId, Delivered("mesh", Date()))
                        // Both directions of the mapping are removed here, so later events for
                        // this transferId find no message and are ignored.
                        synchronized(tracker.pendingByTransfer as LinkedHashMap<Any?, Any?>) {
                            val removed =
                                (tracker.pendingByTransfer as LinkedHashMap<Any?, Any?>).remove(p.transferId) as String?
                            if (removed != null) {
                                (tracker.transferByMessage as LinkedHashMap<Any?, Any?>).remove(removed)
                            }
                        }
                    } else {
                        (tracker.messageManager as MessageStore)
                            .updateDeliveryStatus(messageId, PartiallyDelivered(p.sent, p.total))
                    }
                }
            }
            else -> {
                val records = `value` as List<*>
                // Only the first record is used, and only when auto-select is on and the active
                // channel is Mesh. An empty list does nothing.
                if (SettingsStore.getInstance().autoSelectEnabled.value as Boolean) {
                    val currentChannel = viewModel.state.activeChannelFlow.value
                    if (currentChannel is ChannelID.Mesh) {
                        val newestMsg = records.firstOrNull() as BaseRecord?
                        if (newestMsg != null) {
                            viewModel.nicknameRouter.openChat(newestMsg.name)
                        }
                    }
                }
            }
        }
    }
}

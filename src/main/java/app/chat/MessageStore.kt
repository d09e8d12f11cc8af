package app.chat

import android.content.Context
import app.model.ChatMessage
import app.model.DeliveryStatus

/**
 * The chat's messages: the public mesh list, one list per private chat, and the blocked users
 * (kept in the chat prefs), all shown through the view model's state.
 */
class MessageStore(private val viewModel: ChatViewModel) {
    private val state get() = viewModel.state
    private val prefs get() = viewModel.getApplication<android.app.Application>()
        .getSharedPreferences("bitchat_prefs", Context.MODE_PRIVATE)

    /** Adds a message: a private one to its peer's chat (unread unless open or [fromMe]), any other to the public list. */
    fun addMessage(message: ChatMessage, fromMe: Boolean = true) {
        val peer = message.senderPeerID
        if (message.isPrivate && peer != null && peer != viewModel.meshService.myPeerID) {
            addPrivateMessage(peer, message)
            if (!fromMe && state.selectedPeerId.value != peer) {
                state.setUnreadPrivateChats(state.unreadPrivateChatsFlow.value + peer)
            }
            return
        }
        if (state.messagesFlow.value.any { (it as ChatMessage).id == message.id }) return
        state.setMessages(state.messagesFlow.value + message)
    }

    fun addPrivateMessage(peerID: String, message: ChatMessage) {
        val chats = state.getPrivateChats()
        val list = chats[peerID].orEmpty()
        if (list.any { it.id == message.id }) return
        state.setPrivateChats(chats + (peerID to list + message))
    }

    fun privateChats(): Map<String, List<ChatMessage>> = state.getPrivateChats()

    /** Sets how far a sent private message got; a read message stays read. */
    fun updateDeliveryStatus(messageID: String, status: DeliveryStatus) {
        state.setPrivateChats(state.getPrivateChats().mapValues { (_, list) ->
            list.map {
                if (it.id == messageID && it.deliveryStatus !is DeliveryStatus.Read) it.copy(deliveryStatus = status) else it
            }
        })
        // A file sent to the whole mesh reports its progress on the public message.
        state.setMessages(state.messagesFlow.value.map { (it as ChatMessage).let { m -> if (m.id == messageID) m.copy(deliveryStatus = status) else m } })
    }

    /** Deletes a message on this phone, from whichever list holds it. */
    fun removeMessage(messageID: String) {
        state.setMessages(state.messagesFlow.value.filterNot { (it as ChatMessage).id == messageID })
        viewModel.geohashViewModel.messageStore.remove(messageID)
        state.setPrivateChats(state.getPrivateChats().mapValues { (_, list) -> list.filterNot { it.id == messageID } })
    }

    /** Empties the open chat: the private chat with [peerID], the shown location channel or group, or the public list. */
    fun clear(peerID: String?) {
        if (peerID != null) state.setPrivateChats(state.getPrivateChats() - peerID)
        else viewModel.shownGeohash()?.let { viewModel.clearChannelMessages(it) } ?: state.setMessages(emptyList())
    }

    // ---- blocked users: nicknames or peer ids ----

    fun loadBlocked() {
        state.setBlockedUsers(prefs.getStringSet("blocked_users", emptySet()).orEmpty().toSet())
    }

    fun isBlocked(who: String): Boolean = state.blockedUsersFlow.value.contains(who)

    /** Blocks [who] and hides what they sent. */
    fun block(who: String) {
        val blocked = state.blockedUsersFlow.value.map { it.toString() }.toSet() + who
        prefs.edit().putStringSet("blocked_users", blocked).apply()
        state.setBlockedUsers(blocked)
    }

    fun unblock(who: String) {
        val blocked = state.blockedUsersFlow.value.map { it.toString() }.toSet() - who
        prefs.edit().putStringSet("blocked_users", blocked).apply()
        state.setBlockedUsers(blocked)
    }
}

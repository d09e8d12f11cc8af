package app.chat

import app.model.ChatMessage

/** The messages of each channel, and which channels have unread ones. */
class MessageSink {
    private val messages = LinkedHashMap<String, MutableList<ChatMessage>>()
    private val unread = LinkedHashSet<String>()

    fun add(channel: String, message: ChatMessage?) {
        if (message == null) return
        messages.getOrPut(channel) { mutableListOf() }.add(message)
        unread.add(channel)
    }

    fun markRead(channel: String) {
        unread.remove(channel)
    }
}

package app.store

import com.pelrofen.zemzeme.protocol.ZemzemePacket
import java.util.Collections

/** A packet kept for a peer that was not reachable when it was sent. */
class StoredMessage(
    val id: String,
    val packet: ZemzemePacket,
    val recipientPeerID: String,
    val timestamp: Long = System.currentTimeMillis(),
)

/**
 * Store-and-forward: packets kept for absent peers (favourites' for longer, by peer), the ids
 * already delivered, and the [delegate] that sends them once a peer connects.
 */
class MessageStore {
    /** Sends a stored packet to its recipient. */
    fun interface Delegate {
        fun sendMessage(message: StoredMessage)
    }

    var delegate: Delegate? = null

    val messageCache: MutableList<StoredMessage> = Collections.synchronizedList(ArrayList())
    val favoriteMessageCache: MutableMap<String, MutableList<StoredMessage>> = Collections.synchronizedMap(HashMap())
    val deliveredMessages: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    val cachedMessagesSent: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** Keeps [message] until its recipient connects; a favourite's goes to its own list. */
    fun cacheMessage(message: StoredMessage, favorite: Boolean) {
        if (message.id in deliveredMessages) return
        if (favorite) {
            synchronized(favoriteMessageCache) { favoriteMessageCache.getOrPut(message.recipientPeerID) { ArrayList() }.add(message) }
        } else {
            synchronized(messageCache) {
                messageCache.add(message)
                while (messageCache.size > MAX_CACHED) messageCache.removeAt(0)
            }
        }
    }

    /** Drops regular messages older than 12 hours; favourites' are kept until delivered. */
    fun cleanupExpiredMessages() {
        val cutoff = System.currentTimeMillis() - MESSAGE_TTL_MS
        synchronized(messageCache) { messageCache.removeAll { it.timestamp < cutoff } }
    }

    companion object {
        const val MESSAGE_TTL_MS = 12 * 60 * 60 * 1000L
        const val MAX_CACHED = 100
    }
}

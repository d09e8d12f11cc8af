package app.p2p

import java.util.concurrent.ConcurrentHashMap

/**
 * Favorites with P2P peers ("p2p:<peer id>"): who favorited this phone (their notices) and whom the
 * user favorited; both together make a mutual favorite.
 */
object PeerFavorites {
    private val theirs = ConcurrentHashMap.newKeySet<String>()
    private val ours = ConcurrentHashMap.newKeySet<String>()

    /** The peer favorited this phone, or took it back. */
    fun setFavorite(peerId: String, isFavorite: Boolean) {
        if (isFavorite) theirs += peerId else theirs -= peerId
    }

    /** The user favorited the peer, or took it back. */
    fun setOwnFavorite(peerId: String, isFavorite: Boolean) {
        if (isFavorite) ours += peerId else ours -= peerId
    }

    fun isMutual(peerId: String): Boolean = peerId in theirs && peerId in ours
}

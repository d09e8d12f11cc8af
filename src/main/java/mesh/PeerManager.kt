package mesh

import java.util.concurrent.ConcurrentHashMap

/** A mesh peer as its announce told us: nickname and keys, and when we last heard from it. */
class Peer(val peerID: String, val nickname: String, val noisePublicKey: ByteArray, val signingPublicKey: ByteArray, val lastSeen: Long)

/** The peers in reach, by id, and their last signal strength. */
class PeerManager {
    val peers = ConcurrentHashMap<String, Peer>()
    val peerRssi = ConcurrentHashMap<String, Int>()

    /** Records an announce; true if the peer was not in reach before. */
    fun update(peer: Peer): Boolean = peers.put(peer.peerID, peer) == null

    fun getNickname(peerID: String): String? = peers[peerID]?.nickname

    fun remove(peerID: String) {
        peers.remove(peerID)
        peerRssi.remove(peerID)
    }

    /** Drops peers not heard from for 3 minutes. */
    fun refresh() {
        val cutoff = System.currentTimeMillis() - STALE_MS
        peers.values.filter { it.lastSeen < cutoff }.forEach { remove(it.peerID) }
    }

    companion object {
        const val STALE_MS = 180_000L
    }
}

/*
 * A known peer, marked connected by default, with its last-seen time.
 */
package app.p2p

data class P2PPeer(
    val peerID: String,
    val isConnected: Boolean = true,
    val lastSeen: Long,
)

/*
 * Snapshot of one topic's connection status, counts and peers. lastUpdated defaults to the
 * creation time in epoch milliseconds.
 */
package app.p2p

data class TopicState(
    val connectionState: ConnectionState = ConnectionState.CONNECTING,
    val meshPeerCount: Int = 0,
    val providerCount: Int = 0,
    val serverConnected: Boolean = false,
    val peers: List<String> = emptyList(),
    val error: String? = null,
    val lastUpdated: Long = System.currentTimeMillis(),
)

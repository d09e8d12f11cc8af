package app.p2p

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import prisazo.Prisazo
import kotlinx.coroutines.flow.StateFlow

/**
 * What the diagnostics card reads of the P2P [node]: its state, identity, peers, dials, traffic
 * and log. The flows are the node's own; the DHT line and start time are kept here.
 */
class P2PController(private val node: Node) {
    val nodeState: StateFlow<ConnectionState2> get() = node.state
    val peerId: StateFlow<String?> get() = node.localPeerId
    val hostPeerCount: StateFlow<Int> get() = node.peerCount
    val bandwidthStats: StateFlow<String> get() = node.statsJson
    val connectedNodes: StateFlow<List<P2PPeer>> get() = node.connectedPeers
    val peerAddresses: StateFlow<Map<String, String>> get() = node.peerAddresses
    val dialAttempts: StateFlow<Map<String, DialAttempt>> get() = node.dialStates
    val dhtStatus = MutableStateFlow("")
    val startedAt = MutableStateFlow<Long?>(null)
    val connections = MutableStateFlow<Map<String, PeerConnectionInfo>>(emptyMap())

    /** Asks the node for its peers and stats again; notes when it was seen running first. */
    suspend fun refreshStatus() {
        if (node.state.value == ConnectionState2.RUNNING) {
            if (startedAt.value == null) startedAt.value = System.currentTimeMillis()
            node.refresh()
        } else {
            startedAt.value = null
        }
    }

    /** The node's debug log (one JSON object a line) of one component, or all of it for a null [category]. */
    suspend fun fetchLogs(category: String?): Result<List<P2PLogEntry>> = withContext(Dispatchers.IO) {
        runCatching {
            val text = if (category == null) Prisazo.getDebugLogs() else Prisazo.getDebugLogsFiltered(category)
            text.orEmpty().lines().filter { it.isNotBlank() }.map {
                val o = JSONObject(it)
                P2PLogEntry(o.optLong("timestamp"), o.optString("level"), o.optString("component"), o.optString("event"), o.optString("message"))
            }
        }
    }

    /** Clears the node's debug log. */
    suspend fun clearLogs() {
        node.clearLogs()
    }

    suspend fun queryPeerId(): String? = node.localPeerId.value ?: runCatching { node.p2pNode?.peerID }.getOrNull()

    /** A connected node's id, shortened. */
    fun displayName(id: String): String = id.take(12)

    fun connectionInfo(id: String): PeerConnectionInfo? = connections.value[id]

    companion object {
        /** Bytes per second as B/s, KB/s or MB/s. */
        @JvmStatic
        fun formatRate(bytesPerSecond: Double): String = when {
            bytesPerSecond >= 1024.0 * 1024.0 -> String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024.0 * 1024.0))
            bytesPerSecond >= 1024.0 -> String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024.0)
            else -> String.format(Locale.US, "%.0f B/s", bytesPerSecond)
        }
    }
}

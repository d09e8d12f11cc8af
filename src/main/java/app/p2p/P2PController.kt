package app.p2p

import android.content.Context
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the diagnostics card reads of the P2P node: its state, identity, DHT status, peers, dials,
 * traffic and log. The node writes these flows; until it runs they say it is idle.
 */
class P2PController private constructor() {
    val nodeState = MutableStateFlow(ConnectionState2.STOPPED)
    val peerId = MutableStateFlow<String?>(null)
    val dhtStatus = MutableStateFlow("")
    val hostPeerCount = MutableStateFlow(0)
    val bandwidthStats = MutableStateFlow("{}")
    val startedAt = MutableStateFlow<Long?>(null)
    val connectedNodes = MutableStateFlow<List<P2PPeer>>(emptyList())
    val peerAddresses = MutableStateFlow<Map<String, String>>(emptyMap())
    val dialAttempts = MutableStateFlow<Map<String, DialAttempt>>(emptyMap())
    val connections = MutableStateFlow<Map<String, PeerConnectionInfo>>(emptyMap())
    val nicknames = MutableStateFlow<Map<String, String>>(emptyMap())
    val logs = MutableStateFlow<List<P2PLogEntry>>(emptyList())

    /** The node's status flows are current; the host peer count follows its connected nodes. */
    suspend fun refreshStatus() {
        hostPeerCount.value = connectedNodes.value.size
    }

    /** The log lines of one component, or all of them for a null [category]. */
    suspend fun fetchLogs(category: String?): Result<List<P2PLogEntry>> =
        Result.success(logs.value.filter { category == null || it.component == category })

    suspend fun clearLogs() {
        logs.value = emptyList()
    }

    suspend fun queryPeerId(): String? = peerId.value

    /** A connected node's nickname, else its id shortened. */
    fun displayName(id: String): String = nicknames.value[id] ?: id.take(12)

    fun connectionInfo(id: String): PeerConnectionInfo? = connections.value[id]

    companion object {
        @Volatile
        private var instance: P2PController? = null

        @JvmStatic
        fun getInstance(context: Context): P2PController =
            instance ?: synchronized(this) { instance ?: P2PController().also { instance = it } }

        /** Bytes per second as B/s, KB/s or MB/s. */
        @JvmStatic
        fun formatRate(bytesPerSecond: Double): String = when {
            bytesPerSecond >= 1024.0 * 1024.0 -> String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024.0 * 1024.0))
            bytesPerSecond >= 1024.0 -> String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024.0)
            else -> String.format(Locale.US, "%.0f B/s", bytesPerSecond)
        }
    }
}

package app.diagnostics

import androidx.compose.runtime.mutableStateOf

/** The diagnostics log view's state: which component's P2P log lines it shows ("all" for every one). */
class FileItemState {
    val selectedComponent = mutableStateOf("all")

    companion object {
        /** The components the P2P log can be filtered by. */
        @JvmField
        val validComponents: Set<String> = setOf("all", "mesh", "p2p", "dht", "pubsub", "relay", "nostr")
    
        // Mesh peers' announced pages (mesh): the registry the announce keeps its own entry in.
        private val shared = FileItemState()

        @JvmStatic
        fun getInstance(): FileItemState = shared
    }

    /** A peer's nickname, announced page ids and when it last announced, by peer id. */
    class PeerEntry(val nickname: String, val pageIds: List<*>, val lastSeen: Long)

    val peers = java.util.concurrent.ConcurrentHashMap<String, PeerEntry>()

    fun updatePeer(peerID: String, nickname: String, pageIds: List<*>, timestamp: Long) {
        peers[peerID] = PeerEntry(nickname, pageIds, timestamp)
    }

    // The sync sliders (UpdateContent kind 4, sync.SliderChange): packets kept, filter bytes, false positive rate in percent.
    val syncMaxPackets = mutableStateOf(100)
    val syncFilterBytes = mutableStateOf(256)
    val syncFalsePositiveRate = mutableStateOf(1.0)

    fun setSyncSetting(index: Int, value: Float) {
        when (index) {
            0 -> syncMaxPackets.value = value.toInt()
            1 -> syncFilterBytes.value = value.toInt()
            else -> syncFalsePositiveRate.value = value.toDouble()
        }
        syncPrefs?.edit()?.putInt("max_packets", syncMaxPackets.value)?.putInt("filter_bytes", syncFilterBytes.value)
            ?.putFloat("false_positive_rate", syncFalsePositiveRate.value.toFloat())?.apply()
    }

    // The sync settings are kept in shared_prefs/sync_settings.xml (the settings sheet's sliders).
    private var syncPrefs: android.content.SharedPreferences? = null

    /** Reads the stored sync settings of [context]'s app; the sliders' changes are stored there from now on. */
    fun loadSyncSettings(context: android.content.Context): FileItemState {
        val prefs = context.getSharedPreferences("sync_settings", android.content.Context.MODE_PRIVATE)
        if (prefs !== syncPrefs) {
            syncPrefs = prefs
            syncMaxPackets.value = prefs.getInt("max_packets", 100)
            syncFilterBytes.value = prefs.getInt("filter_bytes", 256)
            syncFalsePositiveRate.value = prefs.getFloat("false_positive_rate", 1.0f).toDouble()
        }
        return this
    }
}

package app.diagnostics

import android.content.Context
import android.net.TrafficStats
import android.net.Uri
import android.os.Process
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.mutableStateOf
import app.ble.advertise.GattRepositoryHolder
import app.p2p.P2PController
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The diagnostics sheet's shared state: the traffic samples taken each second while it is open,
 * the chart's selections, the P2P log filter, and the logs zipped for export.
 */
class DiagnosticsState private constructor() {
    val peers = MutableStateFlow<List<String>>(emptyList())
    val peerSeries = MutableStateFlow<Map<String, List<Float>>>(emptyMap())
    val totalSeries = MutableStateFlow<List<Float>>(emptyList())
    val chartMode = MutableStateFlow(ScopeMode.OVERALL)
    val selectedPeer = MutableStateFlow<String?>(null)
    val hiddenPeers = MutableStateFlow<Set<String>>(emptySet())
    val inboundRates = MutableStateFlow<List<Float>>(emptyList())
    val outboundRates = MutableStateFlow<List<Float>>(emptyList())
    val peerLabels = MutableStateFlow<Map<String, String>>(emptyMap())
    val meshStatus = MutableStateFlow("")
    val meshPeerCount = MutableStateFlow(0)
    val relayStatus = MutableStateFlow("")
    val gatewayStatus = MutableStateFlow("")
    val lastUpdated = MutableStateFlow(0L)
    val logCategory = MutableStateFlow(prefsOrNull()?.getString("p2p_log_component", null) ?: "all")

    /** The zip made by the last [exportLogs], written to the place the document picker returns. */
    var exportedFile: File? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var sampler: Job? = null
    private var controller: P2PController? = null

    /** Samples the app's traffic and the mesh once a second into 60-sample windows until [stop]; a call while it samples does nothing. */
    fun start(meshService: GattRepositoryHolder) {
        if (sampler?.isActive == true) return
        sampler = scope.launch {
            val uid = Process.myUid()
            var lastIn = TrafficStats.getUidRxBytes(uid).coerceAtLeast(0L)
            var lastOut = TrafficStats.getUidTxBytes(uid).coerceAtLeast(0L)
            while (true) {
                delay(1000L)
                val nowIn = TrafficStats.getUidRxBytes(uid).coerceAtLeast(0L)
                val nowOut = TrafficStats.getUidTxBytes(uid).coerceAtLeast(0L)
                inboundRates.value = (inboundRates.value + (nowIn - lastIn).coerceAtLeast(0L).toFloat()).takeLast(60)
                outboundRates.value = (outboundRates.value + (nowOut - lastOut).coerceAtLeast(0L).toFloat()).takeLast(60)
                lastIn = nowIn
                lastOut = nowOut
                meshStatus.value = "mesh peer ${meshService.myPeerID}"
                lastUpdated.value = System.currentTimeMillis()
            }
        }
    }

    /** Ends the sampling that [start] began; a later [start] begins it again. */
    fun stop() {
        sampler?.cancel()
    }

    /** The P2P node whose log category filter this state keeps. */
    fun attach(controller: P2PController) {
        this.controller = controller
    }

    /** Shows one component's P2P log lines ("all" for every one); the choice is kept. */
    fun setLogCategory(category: String) {
        logCategory.value = category
        prefsOrNull()?.edit()?.putString("p2p_log_component", category)?.apply()
    }

    /** Zips the logs folder and opens the share chooser; throws with the job's error text. */
    suspend fun shareLogs(context: Context) {
        val error = mutableStateOf<String?>(null)
        LogsShareJob(LogRepository, context, mutableStateOf(false), error).run()
        error.value?.let { throw IllegalStateException(it) }
    }

    /** Zips the logs folder for saving; returns the zip's name for the document picker. */
    suspend fun exportLogs(context: Context): String? {
        val zip = LogRepository.zipLogs(context.cacheDir, File(context.filesDir, "logs")).getOrThrow()
        exportedFile = zip
        return zip.name
    }

    /** Opens the document picker on the zip made by [exportLogs]. */
    fun launchExport(launcher: ManagedActivityResultLauncher<String, Uri?>) {
        exportedFile?.let { launcher.launch(it.name) }
    }

    companion object {
        @Volatile
        private var instance: DiagnosticsState? = null

        @JvmStatic
        fun getInstance(): DiagnosticsState =
            instance ?: synchronized(this) { instance ?: DiagnosticsState().also { instance = it } }

        private fun prefsOrNull() = try { prefs } catch (_: UninitializedPropertyAccessException) { null }
    }
}

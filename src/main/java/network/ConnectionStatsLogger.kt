/*
 * Reads the active network's capabilities into a NetworkAccess snapshot and publishes it to
 * lastNetworkAccess, the network status store, the app log and the stored connection log.
 * updateAndLogNetworkAccess does one read on demand. startBackgroundLogging runs a single
 * coroutine loop that repeats it every INTERVAL_MS until stopBackgroundLogging cancels it. Both
 * control methods are synchronized, so the job they share is replaced in one step.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.callbacks.AppLog
import app.logging.ConnectionStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Date

/** What the device's active network offers the app. */
data class NetworkAccess(
    val connected: Boolean,
    val internet: Boolean,
    val validated: Boolean,
    val metered: Boolean,
    val transports: List<String>
) {
    /**
     * Example: connected over wifi and vpn with internet, validated and not metered gives
     * "connected via wifi+vpn, internet, validated, unmetered"; with no transports it shows
     * "unknown".
     */
    fun describe(): String =
        if (!connected) "no active network"
        else "connected via ${transports.ifEmpty { listOf("unknown") }.joinToString("+")}" +
            (if (internet) ", internet" else ", no internet") +
            (if (validated) ", validated" else ", not validated") +
            (if (metered) ", metered" else ", unmetered")
}

/**
 * Logs the network access the device gives the app, once on demand and then periodically in the
 * background, to the app log and the stored connection log.
 */
object ConnectionStatsLogger {
    /**
     * 300,000 ms, that is five minutes between entries.
     */
    const val INTERVAL_MS = 5 * 60 * 1000L

    /**
     * Written from the background loop's thread and read from others, hence volatile.
     */
    @Volatile
    var lastNetworkAccess: NetworkAccess? = null
        private set

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later starts can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null

    @JvmStatic
    fun updateAndLogNetworkAccess(context: Context): NetworkAccess {
        val access = readNetworkAccess(context)
        lastNetworkAccess = access
        // The diagnostics sheet's network card shows it.
        app.network.NetworkStatusStore.getInstance().status.value = "network: ${access.describe()}"
        val line = "[${ConnectionStats.timeFormat.format(Date())}] Network access: ${access.describe()}"
        AppLog.info(line)
        ConnectionStats.appendLog(context, listOf(line))
        return access
    }

    /** Starts (or restarts, for this context) the periodic logging; stopBackgroundLogging ends it. */
    @JvmStatic
    @Synchronized
    fun startBackgroundLogging(context: Context) {
        // The loop outlives the caller, so it holds the application context rather than the
        // caller's context.
        val appContext = context.applicationContext
        // Cancelling first keeps at most one loop running.
        job?.cancel()
        job = scope.launch {
            while (isActive) {
                // The wait comes first, so the loop's first entry arrives five minutes after
                // start; an immediate entry needs a direct updateAndLogNetworkAccess call.
                delay(INTERVAL_MS)
                try {
                    updateAndLogNetworkAccess(appContext)
                } catch (e: Exception) {
                    AppLog.warn("Connection stats logging failed: ${e.message}")
                }
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun stopBackgroundLogging() {
        job?.cancel()
        job = null
    }

    private fun readNetworkAccess(context: Context): NetworkAccess {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val network = cm?.activeNetwork
        val caps = network?.let { cm.getNetworkCapabilities(it) }
        // A missing manager, no active network or no capabilities all yield the disconnected
        // snapshot.
        if (cm == null || caps == null) {
            return NetworkAccess(connected = false, internet = false, validated = false, metered = false, transports = emptyList())
        }
        // A network may carry several transports; they are listed in this fixed order.
        val transports = listOf(
            NetworkCapabilities.TRANSPORT_WIFI to "wifi",
            NetworkCapabilities.TRANSPORT_CELLULAR to "cellular",
            NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet",
            NetworkCapabilities.TRANSPORT_BLUETOOTH to "bluetooth",
            NetworkCapabilities.TRANSPORT_VPN to "vpn"
        ).filter { caps.hasTransport(it.first) }.map { it.second }
        return NetworkAccess(
            connected = true,
            internet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
            validated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
            metered = cm.isActiveNetworkMetered,
            transports = transports
        )
    }
}

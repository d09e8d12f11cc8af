package tor

import android.app.Application
import android.content.Context
import app.callbacks.AppLog
import app.core.MultiCallback
import info.guardianproject.arti.ArtiProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicLong

/** Runs Tor for the app according to the saved Tor mode, and publishes its state. */
class TorController internal constructor() {
    val state = MutableStateFlow(TorState())

    // Read and written by the Arti log listener (MultiCallback.onLogLine).
    val lastLogTime = AtomicLong(0L)
    var lifecycle = LifecyclePhase.STOPPED
    var retryCount = 0
    var errorCount = 0
    var bootstrapJob: Job? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun onStatusChanged(status: TorStatus) {
        AppLog.info("Tor status: $status")
    }

    /** Reads the saved Tor mode; with Tor off, start only records that Tor is off. */
    fun start(application: Application) {
        val mode = savedPowerMode(application)
        if (mode == PowerMode.OFF) {
            state.value = TorState(mode = PowerMode.OFF, status = TorStatus.OFF)
            AppLog.info("Tor: mode OFF, not starting")
            return
        }
        startArti(application)
    }

    private var proxy: ArtiProxy? = null

    /** Starts the Arti proxy; its log lines (MultiCallback.onLogLine) move the status on. */
    @Synchronized
    fun startArti(application: Application) {
        if (proxy != null) return
        lifecycle = LifecyclePhase.STARTING
        state.value = TorState(mode = PowerMode.ON, status = TorStatus.STARTING)
        onStatusChanged(TorStatus.STARTING)
        try {
            val started = ArtiProxy.Builder(application).setSocksPort(SOCKS_PORT).setLogListener(MultiCallback(0, this)).build()
            proxy = started
            lifecycle = LifecyclePhase.RUNNING
            started.start()
        } catch (e: Exception) {
            proxy = null
            lifecycle = LifecyclePhase.STOPPED
            state.value = TorState(mode = PowerMode.ON, lastLogLine = e.message, status = TorStatus.ERROR)
            AppLog.error("Tor: Arti failed to start: ${e.message}", e)
        }
    }

    /** Stops the Arti proxy, if one runs. */
    @Synchronized
    fun stopArti() {
        val running = proxy
        if (running == null) {
            state.value = TorState(mode = PowerMode.OFF, status = TorStatus.OFF)
            return
        }
        proxy = null
        bootstrapJob?.cancel()
        lifecycle = LifecyclePhase.STOPPING
        running.stop()
        lifecycle = LifecyclePhase.STOPPED
        state.value = state.value.copy(mode = PowerMode.OFF, ready = false, progress = 0, status = TorStatus.OFF)
    }

    companion object {
        const val PREFS_NAME = "tor_prefs"
        const val KEY_POWER_MODE = "power_mode"

        /** The local port Arti serves SOCKS on. */
        const val SOCKS_PORT = 9050

        @JvmStatic
        fun savedPowerMode(context: Context): PowerMode {
            val stored = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_POWER_MODE, null)
            return PowerMode.entries.firstOrNull { it.name == stored } ?: PowerMode.OFF
        }
    }
}

package tor

import android.app.Application
import android.content.Context
import app.callbacks.AppLog
import kotlinx.coroutines.flow.MutableStateFlow

/** Runs Tor for the app according to the saved Tor mode, and publishes its state. */
class TorController internal constructor() {
    val state = MutableStateFlow(TorState())

    /** Reads the saved Tor mode; with Tor off, start only records that Tor is off. */
    fun start(application: Application) {
        val mode = savedPowerMode(application)
        if (mode == PowerMode.OFF) {
            state.value = TorState(mode = PowerMode.OFF, status = TorStatus.OFF)
            AppLog.info("Tor: mode OFF, not starting")
            return
        }
        // This build has no Tor runtime yet, so a saved ON mode cannot be honoured.
        val message = "Tor mode is $mode but no Tor runtime is available"
        state.value = TorState(mode = mode, lastLogLine = message, status = TorStatus.ERROR)
        AppLog.warn("Tor: $message")
    }

    companion object {
        const val PREFS_NAME = "tor_prefs"
        const val KEY_POWER_MODE = "power_mode"

        @JvmStatic
        fun savedPowerMode(context: Context): PowerMode {
            val stored = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_POWER_MODE, null)
            return PowerMode.entries.firstOrNull { it.name == stored } ?: PowerMode.OFF
        }
    }
}

/*
 * Keeps the chosen Tor power mode both in a StateFlow and in the preferences TorController reads;
 * load fills the flow from storage, and setMode writes to both.
 */
package network

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tor.PowerMode
import tor.TorController

/** The Tor mode the user chose, stored where TorController reads it ("tor_prefs"/"power_mode"). */
object NetworkModePreferences {
    /**
     * OFF until load runs.
     */
    private val _modeFlow = MutableStateFlow(PowerMode.OFF)
    val modeFlow: StateFlow<PowerMode> = _modeFlow.asStateFlow()

    @JvmStatic
    fun load(context: Context) {
        _modeFlow.value = TorController.savedPowerMode(context)
    }

    @JvmStatic
    fun setMode(context: Context, mode: PowerMode) {
        // apply writes asynchronously, while the flow changes at once.
        context.getSharedPreferences(TorController.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(TorController.KEY_POWER_MODE, mode.name).apply()
        _modeFlow.value = mode
    }
}

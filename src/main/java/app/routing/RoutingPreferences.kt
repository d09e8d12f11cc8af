package app.routing

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether messages are routed between the transports (the connectivity settings' routing switch). */
enum class RoutingMode { OFF, ON }

/** The routing switch's stored state and its current mode. */
object RoutingPreferences {
    private const val KEY = "routing_enabled"
    private val _mode = MutableStateFlow(RoutingMode.OFF)
    val mode: StateFlow<RoutingMode> = _mode

    private fun prefs(context: Context) = context.getSharedPreferences("transport_settings", Context.MODE_PRIVATE)

    /** Reads the stored switch into [mode]. */
    fun load(context: Context): RoutingMode {
        _mode.value = if (prefs(context).getBoolean(KEY, false)) RoutingMode.ON else RoutingMode.OFF
        return _mode.value
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY, enabled).apply()
        _mode.value = if (enabled) RoutingMode.ON else RoutingMode.OFF
    }
}

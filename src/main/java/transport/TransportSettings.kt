package transport

import android.content.Context
import app.p2p.TransportToggles
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Which transports are on (Bluetooth mesh, P2P, Nostr), kept in the app's prefs. */
class TransportSettings(context: Context) {
    init {
        val prefs = context.getSharedPreferences("transport_settings", Context.MODE_PRIVATE)
        _toggles.value = TransportToggles(
            prefs.getBoolean("ble_enabled", true),
            context.getSharedPreferences("p2p_prefs", Context.MODE_PRIVATE).getBoolean("p2p_enabled", false),
            prefs.getBoolean("nostr_enabled", true)
        )
    }

    /** The transport switches in force (read by the geohash channel join). */
    fun getConfig(): TransportToggles = toggles.value

    companion object {
        private val _toggles = MutableStateFlow(TransportToggles(true, true, true))

        /** The transport switches in force. */
        @JvmStatic
        val toggles: StateFlow<TransportToggles> = _toggles.asStateFlow()
    }
}

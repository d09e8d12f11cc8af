package app.p2p

import android.content.Context
import core.PermissionManager
import transport.TransportSettings

/** The app's preferences and state around its transports and permissions. */
class AppPreferences(context: Context) {
    private val appContext = context.applicationContext

    /** Whether every permission the app requires is granted. */
    data class PermissionStatus(val granted: Boolean)

    fun getPermissions(): PermissionStatus =
        PermissionStatus(PermissionManager(appContext).hasRequiredPermissions())

    // The P2P switch's saved state
    data class P2pConfig(val enabled: Boolean)

    private val p2pPrefs get() = appContext.getSharedPreferences("p2p_prefs", Context.MODE_PRIVATE)

    fun load(): P2pConfig = P2pConfig(p2pPrefs.getBoolean("p2p_enabled", false))

    fun setEnabled(enabled: Boolean) {
        p2pPrefs.edit().putBoolean("p2p_enabled", enabled).apply()
        TransportSettings(appContext)
    }
    // Whether the nearby area's geohash topic is joined on its own (GeohashAutoSubscriber)
    data class NearbySettings(val autoSubscribe: Boolean)

    val nearbySettings: NearbySettings get() = NearbySettings(p2pPrefs.getBoolean("auto_subscribe_nearby", true))

    // Settings' Bluetooth mesh switch (BluetoothSettingsScreen, ToggleResultCallback): stored with the transport toggles.
    fun setBluetoothEnabled(enabled: Boolean) {
        appContext.getSharedPreferences("transport_settings", Context.MODE_PRIVATE).edit().putBoolean("ble_enabled", enabled).commit()
        TransportSettings(appContext)
    }

    // Settings' Nostr switch (ConnectivityScreen): stored with the transport toggles, then applied to the relays.
    fun setNostrEnabled(enabled: Boolean) {
        appContext.getSharedPreferences("transport_settings", Context.MODE_PRIVATE).edit().putBoolean("nostr_enabled", enabled).commit()
        TransportSettings(appContext)
        com.pelrofen.zemzeme.nostr.NostrRelayManager.setEnabled(enabled)
    }

    /** Applies the Bluetooth mesh switch to the running mesh. */
    suspend fun applyBluetooth(context: Context, enabled: Boolean) {
        app.ble.advertise.GattRepositoryHolder.getInstance(context).setBleEnabled(enabled)
            .onFailure { app.callbacks.AppLog.error("Failed to apply the Bluetooth switch: ${it.message}") }
    }

    companion object {
        /** True while no activity of the app is resumed; no activity has resumed at process start. */
        @JvmStatic
        @Volatile
        var isAppInBackground: Boolean = true
    }
}

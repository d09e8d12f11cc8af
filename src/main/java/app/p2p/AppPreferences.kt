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

    // Settings' Bluetooth mesh switch (BluetoothSettingsScreen, ToggleResultCallback): stored with the transport toggles.
    fun setBluetoothEnabled(enabled: Boolean) {
        appContext.getSharedPreferences("transport_settings", Context.MODE_PRIVATE).edit().putBoolean("ble_enabled", enabled).commit()
        TransportSettings(appContext)
    }

    companion object {
        /** True while no activity of the app is resumed; no activity has resumed at process start. */
        @JvmStatic
        @Volatile
        var isAppInBackground: Boolean = true
    }
}

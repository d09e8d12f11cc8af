package app.p2p

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** The app's preferences and state around its transports and permissions. */
class AppPreferences(context: Context) {
    private val appContext = context.applicationContext

    /** Whether every permission the mesh needs is granted. */
    data class PermissionStatus(val granted: Boolean)

    fun getPermissions(): PermissionStatus =
        PermissionStatus(requiredPermissions().all {
            ContextCompat.checkSelfPermission(appContext, it) == PackageManager.PERMISSION_GRANTED
        })

    companion object {
        /** True while no activity of the app is resumed; no activity has resumed at process start. */
        @JvmStatic
        @Volatile
        var isAppInBackground: Boolean = true

        /** The runtime permissions the Bluetooth mesh needs on this SDK level. */
        @JvmStatic
        fun requiredPermissions(): List<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                listOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            } else {
                listOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }
    }
}

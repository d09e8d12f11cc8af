package app.p2p

import android.content.Context
import core.PermissionManager

/** The app's preferences and state around its transports and permissions. */
class AppPreferences(context: Context) {
    private val appContext = context.applicationContext

    /** Whether every permission the app requires is granted. */
    data class PermissionStatus(val granted: Boolean)

    fun getPermissions(): PermissionStatus =
        PermissionStatus(PermissionManager(appContext).hasRequiredPermissions())

    companion object {
        /** True while no activity of the app is resumed; no activity has resumed at process start. */
        @JvmStatic
        @Volatile
        var isAppInBackground: Boolean = true
    }
}

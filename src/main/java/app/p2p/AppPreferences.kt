package app.p2p

import android.content.Context
import core.PermissionManager

/** App-wide settings and state read by the onboarding checks. */
class AppPreferences(private val context: Context) {
    /** Whether the app holds the permissions it requires. */
    class Permissions(val granted: Boolean)

    fun getPermissions(): Permissions = Permissions(PermissionManager(context).hasRequiredPermissions())
}

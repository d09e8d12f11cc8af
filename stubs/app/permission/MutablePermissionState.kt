// Stands for accompanist-permissions' MutablePermissionState (accompanist is built on Android Compose; not served here).
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.mutableStateOf

/** Whether one runtime [permission] is granted, as a state the screen reads. */
class MutablePermissionState(val permission: String, private val context: Context) {
    val isGranted = mutableStateOf(check())

    /** Reads the permission's status again (after a request, or when the app comes back). */
    fun refreshPermissionStatus() {
        isGranted.value = check()
    }

    /** The launcher that asks for the permission, while the screen holding it is shown (DispatchLambda kind 2). */
    var launcher: androidx.activity.result.ActivityResultLauncher<String>? = null

    private fun check(): Boolean = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

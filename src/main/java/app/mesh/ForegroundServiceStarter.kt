/*
 * Starts the mesh foreground service only when the stored background preference (default true)
 * allows it and, on Android 13 and later, notification permission is granted. Otherwise it logs a
 * warning with both flags.
 */
package app.mesh

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.callbacks.AppLog
import com.pelrofen.zemzeme.service.MeshForegroundService

/** Starts the mesh foreground service when background mode is enabled and notifications are permitted. */
public fun startMeshService(context: Context) {
    val intent = Intent(context, MeshForegroundService::class.java)
    intent.action = "com.example.mesh.service.START"
    // Before Android 13, posting notifications needs no runtime grant, so this stays true.
    var hasNotifPerm = true
    val bgEnabled = MeshServicePrefs.prefs.getBoolean("background_enabled", true)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        hasNotifPerm = false
    }
    if (bgEnabled && hasNotifPerm) {
        context.startForegroundService(intent)
    } else {
        AppLog.warn("Not starting service on API>=26 (bgEnabled=$bgEnabled, hasNotifPerm=$hasNotifPerm)")
    }
}

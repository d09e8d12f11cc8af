/*
 * Polls every 5 seconds while the scope is active, showing or refreshing the foreground
 * notification when background_enabled (default true) is set and services are active, and
 * otherwise leaving foreground and cancelling notification 10001.
 */
package app.service

import app.mesh.MeshServicePrefs

import com.pelrofen.zemzeme.service.MeshForegroundService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun foregroundNotification(scope: CoroutineScope, service: MeshForegroundService) {
    while (scope.isActive) {
        service.getNotificationPermissionStatus()
        val backgroundEnabled = MeshServicePrefs.prefs.getBoolean("background_enabled", true)

        if (backgroundEnabled && service.hasActiveServices()) {
            // Show/update notification
            service.updateForegroundNotification(false)
        } else {
            // Cancel notification
            if (service.isInForeground) {
                try {
                    // false keeps the notification, hence the explicit cancel below;
                    // isInForeground is cleared even if this throws.
                    service.stopForeground(false)
                } catch (_: Exception) { }
                service.isInForeground = false
            }
            service.notificationManager.cancel(10001)
        }

        delay(5000L)
    }
}

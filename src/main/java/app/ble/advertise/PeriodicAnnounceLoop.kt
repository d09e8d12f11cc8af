/*
 * Re-announces this peer every 30 seconds while the service is active and BLE is running, and logs
 * failures instead of ending.
 */
package app.ble.advertise

import app.callbacks.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal class PeriodicAnnounceLoop(private val service: MeshManager) {
    suspend fun run() {
    AppLog.debug("Starting periodic announce loop")

        // Both flags are checked only between rounds, so a stop takes effect only after the
        // current wait and send.
        while (service.isActive && service.bleRunning) {
            try {
                // Broadcast every 30 seconds
                delay(30_000)

                try {
                    service.sendBroadcastAnnounce()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    AppLog.error("Error in periodic broadcast announce: ${e.message}")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLog.error("Error in periodic broadcast announce: ${e.message}")
            }
        }

        AppLog.debug("Periodic announce loop ended (isActive=${service.isActive}, bleRunning=${service.bleRunning})")
    }
}

/*
 * Refreshes node status from its config every five seconds, starting after a five-second delay,
 * and stops once the node leaves RUNNING. A failed refresh is logged and does not end the loop.
 */
package app.p2p

import app.callbacks.AppLog
import kotlinx.coroutines.delay

internal suspend fun statusRefreshLoop(node: Node) {
    delay(5000)
    while (true) {
        val isRunning = node.state.value == ConnectionState2.RUNNING
        if (!isRunning) {
            AppLog.info("Status refresh: Node not running, stopping refresh")
            break
        }
        try {
            node.refreshStatus(node.config)
        } catch (e: Exception) {
            logError(e, "Status refresh failed: ")
        }
        delay(5000)
    }
}

/*
 * Runs the node's health check every 30 seconds until the node leaves RUNNING; a failed check is
 * logged and the loop keeps going.
 */
package app.p2p

import app.callbacks.AppLog
import kotlinx.coroutines.delay

internal suspend fun healthCheckLoop(node: Node) {
    // This wait adds to the one at the top of the loop, so the first check comes after 60 seconds.
    delay(30000)
    while (true) {
        delay(30000)
        val isRunning = node.state.value == ConnectionState2.RUNNING
        if (!isRunning) {
            AppLog.info("Health check: Node not running, stopping monitoring")
            break
        }
        try {
            node.healthCheck()
        } catch (e: Exception) {
            logError(e, "Health check failed: ")
        }
    }
}

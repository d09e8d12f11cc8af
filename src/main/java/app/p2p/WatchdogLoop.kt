/*
 * Refreshes peers every five minutes after a two-minute wait, and exits once the node is no longer
 * running.
 */
package app.p2p

import kotlinx.coroutines.delay

internal suspend fun Node.watchdogLoop() {
    delay(2 * 60_000L) // initial grace
    while (true) {
        if (state.value != ConnectionState2.RUNNING) return
        refreshPeers()
        delay(5 * 60_000L) // 5 min
    }
}

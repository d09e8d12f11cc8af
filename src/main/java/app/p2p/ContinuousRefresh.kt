/*
 * Announces a topic now and then every five seconds, refreshing its peers and logging counts,
 * until the coroutine is cancelled; then removes the topic's refresh job entry.
 */
package app.p2p

import app.callbacks.AppLog
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun NostrSender.continuousRefresh(topic: String) {
    try {
        node.announce(topic)

        while (currentCoroutineContext().isActive) {
            delay(5000L)
            // A failed round is logged and the loop goes on; cancellation raised by delay is
            // outside this catch and ends the loop.
            try {
                node.announce(topic)
                refreshPeers(topic)

                val state = _topicStates.value[topic]
                val meshCount = state?.meshPeerCount ?: 0
                val providerCount = state?.providerCount ?: 0
                AppLog.info("Continuous refresh for $topic: $meshCount mesh peers, $providerCount providers")
            } catch (e: Exception) {
                AppLog.warn("Continuous refresh error for $topic: ${e.message}")
            }
        }
    } finally {
        // Runs however the loop ends, so the topic's job entry is removed.
        refreshJobs.remove(topic)
    }
}

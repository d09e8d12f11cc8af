/*
 * Runs six five-second rounds, refreshing peers in each and announcing again in rounds 0, 2 and 4,
 * for about thirty seconds in all.
 */
package app.p2p

import app.callbacks.AppLog
import kotlinx.coroutines.delay

suspend fun NostrSender.discoverTopic(topic: String) {
    try {
        val discoveryDelays = listOf(5000L, 5000L, 5000L, 5000L, 5000L, 5000L)

        discoveryDelays.forEachIndexed { index, delayMs ->
            delay(delayMs)

            if (index % 2 == 0) {
                node.announce(topic)
            }
            refreshPeers(topic)
        }
    } catch (e: Exception) {
        AppLog.error("Topic discovery failed for $topic: ${e.message}")
    }
}

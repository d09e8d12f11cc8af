/*
 * Shuts the node down while holding nodeMutex: cancels the event, watchdog and reconnect jobs,
 * stops discovery and clears dial state, stops and drops the node, then resets every exposed value
 * to its empty or zero state. Exceptions are logged and returned as a failed Result.
 */
package app.p2p

import app.callbacks.AppLog
import kotlinx.coroutines.sync.withLock

internal suspend fun Node.stopP2PNode(): Result<Unit> {
    return nodeMutex.withLock {
        try {
            eventsJob?.cancel(); eventsJob = null
            watchdogJob?.cancel(); watchdogJob = null
            reconnectJob?.cancel(); reconnectJob = null

            reconnectAttempts.set(0)
            currentDial.value = null

            stopDiscovery()
            clearDialState()
            refreshPeers()

            p2pNode?.stop()
            p2pNode = null

            state.value = ConnectionState2.STOPPED

            // List and count are reset together under peersLock, so readers using that lock see
            // them agree.
            synchronized(peersLock) {
                connectedPeers.value = emptyList()
                peerCount.value = 0
            }
            subscribedTopics.clear()
            discoveredPeers.value = emptySet()

            lastMessage.value = null
            statsJson.value = "{}"

            dialAttempts.clear()
            localPeerId.value = ""
            messageCount.set(0)
            isReachable.value = false

            AppLog.info("P2P node stopped")
            Result.success(Unit)
        } catch (e: Exception) {
            AppLog.error("Failed to stop P2P node", e)
            Result.failure(e)
        }
    }
}

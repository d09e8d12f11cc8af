/*
 * Broadcasts a status to peerName through the view model's P2P transport, then logs the outcome;
 * any exception becomes an error log.
 */
package app.chat

import app.callbacks.AppLog

class BroadcastPresenceJob(
    private val presenceService: ChatViewModel2,
    private val peerName: String,
    private val status: String,
) {
    suspend fun run() {
        try {
            presenceService.p2pTransport.broadcastPresence(peerName, status, true)
            AppLog.debug("Broadcast P2P presence to $peerName: $status")
        } catch (e: Exception) {
            AppLog.error("Failed to broadcast P2P presence: ${e.message}")
        }
    }
}

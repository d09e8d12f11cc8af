/*
 * Tells a peer by direct P2P message that it was favorited or unfavorited. The message includes
 * the local Nostr npub when one can be read.
 */
package app.chat

import com.pelrofen.zemzeme.nostr.NostrIdentityBridge
import app.callbacks.AppLog
import app.p2p.P2PManager
import java.util.UUID

class SendFavoriteJob(
    private val manager: ChatViewModel,
    private val peerKey: String,
    private val favorite: Boolean,
) {
    suspend fun run() {
        val manager = manager
        try {
            // The prefix check is case-sensitive. "abc" becomes "p2p:abc" and is stripped back to
            // "abc" for sending, so the prefixed form only appears in the warning log.
            val s =
                if (!peerKey.startsWith("p2p:", false)) {
                    "p2p:$peerKey"
                } else {
                    peerKey
                }

            var npub: String? = null
            try {
                val currentNostrIdentity = NostrIdentityBridge.getCurrentNostrIdentity(manager.getContext())
                if (currentNostrIdentity != null) {
                    npub = currentNostrIdentity.npub
                }
            } catch (e: Exception) {
                // Without an identity the notification is sent with an empty npub.
            }
            // With npub "npub1x" this gives "[FAVORITED]:npub1x". With no identity it gives
            // "[FAVORITED]:".
            val content =
                if (favorite) {
                    "[FAVORITED]:${npub ?: ""}"
                } else {
                    "[UNFAVORITED]:${npub ?: ""}"
                }
            // The mesh peer ID is used as the sender name when no nickname is set.
            val s1 = manager.state.getNickname() ?: manager.meshService.myPeerID

            // Each call gets a fresh random UUID as the message ID. A false result is only logged
            // and never retried.
            val success = P2PManager.getInstance(manager.getContext()).sendDirectMessage(
                s.removePrefix("p2p:"),
                content,
                s1,
                UUID.randomUUID().toString(),
            )

            if (!success) {
                AppLog.warn("Failed to send P2P favorite notification to $s")
            }
        } catch (e: Exception) {
            AppLog.error("Error sending P2P favorite notification: ${e.message}")
        }
    }
}

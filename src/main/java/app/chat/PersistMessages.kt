/*
 * Replaces the P2P node's relays with those in messages.
 */
package app.chat

import app.p2p.P2PManager
import app.qr.RelayList

suspend fun persistMessages(messages: RelayList, p: P2PManager) {
    val repo = p.getNode()
    repo.setRelays(messages.relays)
}

/*
 * Asks P2PManager to fetch info for the request's peer id.
 */
package app.chat

import app.p2p.P2PManager
import app.qr.PeerInfo

suspend fun submitInput(request: PeerInfo, p: P2PManager) {
    p.fetchPeerInfo(request.peerId)
}

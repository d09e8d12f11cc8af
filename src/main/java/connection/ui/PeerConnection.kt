/*
 * Describes one peer's link state: whether it is connected, which transports apply, and optional
 * details.
 */
package connection.ui

import app.p2p.PeerConnectionInfo

data class PeerConnection(
    val isConnected: Boolean,
    val isP2P: Boolean,
    val isNostr: Boolean,
    val isDirect: Boolean,
    val connectionInfo: PeerConnectionInfo?,
)

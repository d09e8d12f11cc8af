package model

import com.pelrofen.zemzeme.protocol.ZemzemePacket

/**
 * A packet on its way through the mesh: [peerID] is the peer it came from (null for our own),
 * [relayAddress] the device that handed it over, [transferId] the file transfer it belongs to.
 */
data class RoutedPacket(
    val packet: ZemzemePacket,
    val peerID: String? = null,
    val relayAddress: String? = null,
    val transferId: String? = null,
)

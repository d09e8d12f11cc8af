package app.ble.advertise

import app.ble.packet.PacketEvent
import com.pelrofen.zemzeme.protocol.MessageType
import com.pelrofen.zemzeme.protocol.ZemzemePacket

/**
 * Sends file content as a signed version-2 broadcast with TTL 7, to every peer or addressed to
 * [recipient] alone. Text messages use version 1.
 */
internal class FileTransferBroadcaster(private val service: MeshManager, private val content: ByteArray, private val recipient: ByteArray) {
    fun run() {
            val packet = service.signPacket(ZemzemePacket(
                version = 2u,
                type = MessageType.FILE_TRANSFER.value,
                senderID = MeshManager.peerIdToBytes(service.peerId),
                recipientID = recipient,
                timestamp = System.currentTimeMillis().toULong(),
                payload = content,
                signature = null,
                ttl = 7u
            ))
            val transferId = MeshManager.transferIdFor(service, content)
            // The event carries the transfer ID derived from the content, for progress and cancel.
            service.broadcaster.broadcastPacket(PacketEvent(packet, transferId = transferId))
            // Tracking errors are ignored once the packet is out.
            try { service.gossipSyncManager.trackPacket(packet) } catch (_: Exception) { }
    }
}

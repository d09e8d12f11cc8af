/*
 * Sends a text to all peers as a signed version-1 broadcast message with TTL 7, then records it
 * with the gossip sync manager.
 */
package app.ble.advertise

import app.ble.packet.PacketEvent
import com.pelrofen.zemzeme.protocol.MessageType
import com.pelrofen.zemzeme.protocol.SpecialRecipients
import com.pelrofen.zemzeme.protocol.ZemzemePacket

internal class MessageBroadcaster(private val service: MeshManager, private val text: String) {
    fun run() {
            var packet = ZemzemePacket(
                version = 1u,
                type = MessageType.MESSAGE.value,
                senderID = MeshManager.peerIdToBytes(service.peerId),
                recipientID = SpecialRecipients.BROADCAST,
                timestamp = System.currentTimeMillis().toULong(),
                payload = text.toByteArray(Charsets.UTF_8),
                signature = null,
                ttl = 7u
            )
            // Signing runs only after every field is set, and the packet it returns is the one
            // that is broadcast and tracked.
            packet = service.signPacket(packet)
            service.broadcaster.broadcastPacket(PacketEvent(packet))
            // A failure in gossip tracking is swallowed, so it cannot stop the broadcast that has
            // already gone out.
            try { service.gossipSyncManager.trackPacket(packet) } catch (_: Exception) { }
    }
}

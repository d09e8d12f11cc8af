package app.ble.advertise

import app.model.AnnouncePacketEncoder
import app.ble.packet.PacketEvent
import app.callbacks.AppLog
import app.mesh.NicknameProvider
import app.diagnostics.FileItemState
import app.tags.TagRegistry
import com.pelrofen.zemzeme.protocol.MessageType
import com.pelrofen.zemzeme.protocol.ZemzemePacket
import kotlinx.coroutines.CoroutineScope

/**
 * Builds, signs and broadcasts this peer's announce, then tracks it for gossip sync. Nothing is
 * sent if either public key or the TLV encoding is missing.
 */
internal class AnnounceSender(private val meshManager: MeshManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
            // Get actual nickname and static public key
            val nickname = try {
                NicknameProvider.getOrCreateNickname(meshManager.context, meshManager.peerId)
            } catch (_: Exception) {
                // If the nickname lookup throws, the peer ID is announced as the nickname.
                meshManager.peerId
            }

            // Get static public key for the packet
            val staticKey = meshManager.encryptionService
                .staticPublicKey
            if (staticKey == null) {
                AppLog.warn("No static public key available for announcement")
                return
            }

            // Get signing public key for verification
            val signingKey = meshManager.encryptionService.getSigningPublicKey()
            if (signingKey == null) {
                AppLog.warn("No signing public key available for announcement")
                return
            }

            // Encode the announce TLV (nickname, static key, signing key)
            val announceData = AnnouncePacketEncoder(staticKey, signingKey, nickname).encode()
            if (announceData == null) {
                AppLog.warn("Failed to encode announcement as TLV")
                return
            }
            // Append the encoded page IDs when there are any
            var fullAnnounce: ByteArray = announceData
            // Errors here never block the announce. If reading pages throws, only the TLV is sent.
            // If the registry update throws, the page IDs stay appended.
            try {
                val pageIds = meshManager.getPages()
                if (pageIds.isNotEmpty()) {
                    // Page IDs go after the TLV, outside it.
                    fullAnnounce = announceData + TagRegistry.encode(pageIds)
                }
                // Refresh our own registry entry so the timestamp is current
                FileItemState.getInstance().updatePeer(
                    meshManager.peerId, nickname, pageIds, System.currentTimeMillis()
                )
            } catch (_: Exception) { }

            var announcementPacket = ZemzemePacket(
                type = MessageType.ANNOUNCE.value,
                senderID = meshManager.peerId,
                payload = fullAnnounce,
                ttl = 7u
            )
            // Sign the packet
            val signature = meshManager.encryptionService.signData(
                announcementPacket.toBinaryDataForSigning()!!
            )
            // A null signature still lets the packet go out, unsigned.
            if (signature != null) {
                announcementPacket = announcementPacket.copy(signature = signature)
            }
            meshManager.broadcaster.broadcastPacket(PacketEvent(announcementPacket))
            AppLog.debug("Sent iOS-compatible signed TLV announce (${fullAnnounce.size} bytes)")
            // Track our own announce in gossip for sync
            try {
                // Tracking errors are ignored because the broadcast has already happened.
                meshManager.gossipSyncManager.trackPacket(announcementPacket)
            } catch (_: Exception) { }
    }
}

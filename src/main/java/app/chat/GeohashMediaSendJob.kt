/*
 * Sends one media file to a geohash channel. It shows a pending message first, then packs the file
 * bytes into a FileInfo packet and either group-encrypts it or Base64-encodes it behind a text
 * prefix. The resulting content goes to the P2P topic when that transport is enabled and running.
 * It also goes out as an ephemeral Nostr event whenever Nostr is enabled. Each failure is logged
 * and ends the job without rethrowing.
 */
package app.chat

import app.model.ChatMessage
import app.model.FileInfo
import app.model.MessageType2
import android.util.Base64
import app.callbacks.AppLog
import app.p2p.ConnectionState2
import com.pelrofen.zemzeme.crypto.GroupEncryptionManager
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.nostr.NostrEvent
import com.pelrofen.zemzeme.nostr.NostrIdentity
import com.pelrofen.zemzeme.nostr.NostrIdentityBridge
import com.pelrofen.zemzeme.nostr.NostrProtocol
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GeohashMediaSendJob(
    val filePath: String,
    val repository: GeohashViewModel,
    val location: GeohashChannel,
    val text: String?,
    val geohash: String?,
    val clock: MessageType2,
    val clock2: String
) {
    suspend fun run() {
        try {
            val file = File(this.filePath)
            if (!file.exists()) {
                AppLog.error("sendGeohashMedia: file not found: ${this.filePath}")
                return
            }
            // An uppercased random UUID becomes the pending message's ID.
            val packetId = UUID.randomUUID().toString().uppercase(Locale.ROOT)
            val geohashSet = this.repository.groupStore.groupGeohashes()
            val geohashToCheck = this.location.geohash
            val isGroupLocation = geohashSet.contains(geohashToCheck)
            // Only encrypt for a known group whose key is currently unlocked
            val shouldEncrypt = isGroupLocation && GroupEncryptionManager.isUnlocked(this.location.geohash)
            // The second argument falls back from text to geohash to an empty string, and the
            // channel is tagged with a leading "#".
            val pending = ChatMessage(packetId, this.text ?: this.geohash ?: "", this.filePath, this.clock, Date(), null, false, null, this.geohash, null, "#" + this.location.geohash, null, null, shouldEncrypt)
            // The pending entry is shown on the main dispatcher before encoding or sending, so it
            // stays visible even if a later step returns early.
            withContext(Dispatchers.Main) {
                GeohashMediaUploader(repository, location, pending).run()
            }
            val ext = file.name
            val fileBytes = file.length()
            // The whole file is read into memory at once.
            val data = file.readBytes()
            val packet = FileInfo(ext, fileBytes, this.clock2, data).encode()
            if (packet == null) {
                AppLog.error("sendGeohashMedia: failed to encode file packet")
                return
            }
            val content: String
            if (shouldEncrypt) {
                // A null result stops the job with nothing published on any transport.
                val encrypted: String? = GroupEncryptionManager.encryptBytes(this.location.geohash, packet)
                if (encrypted == null) {
                    AppLog.error("sendGeohashMedia: failed to encrypt media for group ${this.location.geohash}")
                    return
                }
                content = encrypted
            } else {
                // 10 = Base64.URL_SAFE | Base64.NO_WRAP
                content = "bitchat1:" + Base64.encodeToString(packet, 10)
            }

            var publishedViaP2P = false
            // P2P is tried only when enabled and the manager state is exactly RUNNING.
            if (this.repository.transportSettings.getConfig().p2pEnabled && this.repository.p2pManager.state.value === ConnectionState2.RUNNING) {
                try {
                    // getOrThrow turns a failed result into an exception, which the catch below
                    // logs so the Nostr step still runs.
                    this.repository.p2pManager.getNode().publish(this.location.geohash, content).getOrThrow()
                    AppLog.info("📤 Published geohash media via P2P topic: ${file.name} (${packet.size} bytes)")
                    publishedViaP2P = true
                } catch (e: Exception) {
                    AppLog.warn("P2P topic media publish failed, trying Nostr: ${e.message}")
                }
            }

            // This runs even after a successful P2P publish, so the same content can go out on
            // both transports.
            if (this.repository.transportSettings.getConfig().nostrEnabled) {
                // The signing identity is derived per geohash, so each channel gets its own
                // signer.
                val signer: NostrIdentity = NostrIdentityBridge.deriveIdentity(this.location.geohash, this.repository.identityContext())
                // A missing locationManager counts as not teleported.
                val geohashFlag = this.repository.locationManager?.isTeleported == true
                val event: NostrEvent = NostrProtocol.createEphemeralGeohashEvent(content, this.location.geohash, signer, this.text, geohashFlag)
                NostrRelayManager.getInstance(this.repository.identityContext()).sendEventToGeohash(event, this.location.geohash, false, 5)
                if (!publishedViaP2P) {
                    AppLog.info("📤 Sent geohash media via Nostr only: ${file.name}")
                }
            } else if (!publishedViaP2P) {
                AppLog.warn("sendGeohashMedia: no transport available")
            }
        } catch (e: Exception) {
            AppLog.error("sendGeohashMedia failed: ${e.message}")
        }
    }
}

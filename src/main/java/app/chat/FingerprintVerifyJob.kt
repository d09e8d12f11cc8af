/*
 * Checks a peer's signed verification response against the pending request stored for that peer
 * and, if it passes, marks the peer's fingerprint as verified. run parses the bytes into a
 * VerifyResponse and matches its Noise key text and nonce to owner.pendingVerifications. It then
 * checks an Ed25519 signature with the shared encryption service. Only after every check passes
 * does it clear the pending entry, update the identity caches and fingerprintSet, and show
 * notifications and alerts.
 */
package app.chat

import app.collection.Base64Codec
import com.pelrofen.zemzeme.R
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref
import verification.VerificationService
import verification.VerifyResponse

/**
 * Handles fingerprint verification response.
 *
 * This uses the pending verification request stored at the repository level.
 * The response must reference the same Noise key and a nonce we issued.
 */
class FingerprintVerifyJob(
    private val data: ByteArray,
    private val owner: PeerRepository,
    private val peerId: String
) {
    fun run() {
        // Shared read cursor that each readBytesCopy call moves forward, so the reads must stay in
        // this order.
        val pos = Ref.IntRef()
        // A missing first byte reads as 0, so an empty message is dropped the same way as any
        // version other than 1.
        val version = VerificationService.readBytesCopy(pos, data, 1)?.get(0)?.toInt() ?: 0
        if (version != 1) return

        val noiseLen = VerificationService.readBytesCopy(pos, data, 1)?.get(0)?.toInt() ?: return
        val noiseBytes = VerificationService.readBytesCopy(pos, data, noiseLen) ?: return
        val noiseHex = String(noiseBytes, Charsets.UTF_8)
        val nonceLen = VerificationService.readBytesCopy(pos, data, 1)?.get(0)?.toInt() ?: 0
        // This byte acts as a field tag. Only 2 continues, followed by a length byte and the
        // nonce; tag 3 later marks the signature the same way. Any short read ends run silently.
        if (nonceLen != 2) return
        val nonceLenByte = VerificationService.readBytesCopy(pos, data, 1)?.get(0)?.toInt() ?: return
        val nonceA = VerificationService.readBytesCopy(pos, data, nonceLenByte) ?: return
        val sigLenByte = VerificationService.readBytesCopy(pos, data, 1)?.get(0)?.toInt() ?: 0
        if (sigLenByte != 3) return
        val sigLen = VerificationService.readBytesCopy(pos, data, 1)?.get(0)?.toInt() ?: return
        val signature = VerificationService.readBytesCopy(pos, data, sigLen) ?: return

        val resp = VerifyResponse(nonceA, signature, noiseHex)
        val pending = owner.pendingVerifications.get(peerId) ?: return
        // The key text is compared ignoring case, but the nonce must match the issued one byte for
        // byte.
        if (!resp.noiseKeyHex.equals(pending.noiseKeyHex, true)) return
        if (!resp.nonce.contentEquals(pending.nonce)) return

        val encryptionService = VerificationService.serviceRef?.get()
        // The signed payload is the prefix text, one length byte capped at 255, up to 255 bytes of
        // key text, and then the nonce. A 64-character key gives the prefix, 0x40, 64 bytes and
        // the nonce. A missing service or an undecodable signing key yields false.
        val ok = encryptionService?.let { service ->
            val noiseBytes = resp.noiseKeyHex.toByteArray(Charsets.UTF_8)
            val payloadBytes = ByteArrayOutputStream()
            payloadBytes.write(
                "zamzame-verify-resp-v1".toByteArray(Charsets.UTF_8)
            )
            payloadBytes.write(Math.min(noiseBytes.size, 255))
            payloadBytes.write(noiseBytes, 0, Math.min(noiseBytes.size, 255))
            payloadBytes.write(resp.nonce)
            val signingPubKey = Base64Codec.decode(pending.signingKey) ?: return@let false
            service.verifyEd25519Signature(resp.signature, payloadBytes.toByteArray(), signingPubKey)
        } ?: false
        if (!ok) return

        // The pending entry is removed only after the signature passes, so a failed response
        // leaves it in place for a later one.
        owner.pendingVerifications.remove(peerId)
        val fingerprint = owner.peers().fingerprintOf(peerId)
        if (fingerprint != null) {
            val identityManager = owner.identityStateManager
            identityManager.setVerifiedFingerprint(fingerprint, true)
            // A new set is assigned so that observers of fingerprintSet receive a new value.
            val verified = owner.fingerprintSet.value.toMutableSet()
            verified.add(fingerprint)
            owner.fingerprintSet.value = verified
            val nickname = owner.nicknameFor(peerId)
            identityManager.cacheFingerprintNickname(fingerprint, nickname)
            // Errors while reading or encoding the key record are swallowed, and the Noise key
            // caches are then skipped.
            val pubNoiseKey = try {
                val keyRecord = owner.peers().keyRecordOf(peerId)
                keyRecord?.noisePublicKey?.let { Base64Codec.encode(it) }
            } catch (_: Exception) {
                null
            }
            if (pubNoiseKey != null) {
                identityManager.cachePeerNoiseKey(peerId, pubNoiseKey)
                identityManager.cacheNoiseFingerprint(pubNoiseKey, fingerprint)
            }
            val c = owner.context
            val toastMsg = c.getString(R.string.toast_verified_with, nickname)
            owner.showNotification(peerId, toastMsg)

            val alertTitle = c.getString(R.string.alert_peer_verified_title)
            val alertMsg = c.getString(R.string.alert_peer_verified_message, nickname)
            owner.showAlert(alertTitle, alertMsg, peerId)

            val lastVerifTime = owner.lastVerifiedAt[fingerprint] ?: 0L
            // A second notice appears only if this fingerprint was verified within the last 600000
            // ms (10 minutes) and none was sent in the last 60000 ms. lastNotifiedAt is stamped
            // first to start that cooldown.
            val isRecent = System.currentTimeMillis() - lastVerifTime < 600000
            if (isRecent) {
                val lastNotif = owner.lastNotifiedAt[fingerprint] ?: 0L
                val isCooldownPassed = System.currentTimeMillis() - lastNotif > 60000

                if (isCooldownPassed) {
                    owner.lastNotifiedAt[fingerprint] = System.currentTimeMillis()
                    val summary = c.getString(R.string.system_verified_sent, nickname)
                    val toastMsg = c.getString(R.string.toast_you_verified, nickname)
                    owner.showNotification(peerId, toastMsg)
                    val title = c.getString(R.string.alert_you_verified_title)
                    owner.showAlert(title, summary, peerId)
                }
            }
        }
    }
}

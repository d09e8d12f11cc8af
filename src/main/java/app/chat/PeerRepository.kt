package app.chat

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.ble.advertise.GattRepositoryHolder
import app.callbacks.AppLog
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.identity.SecureIdentityStateManager
import com.pelrofen.zemzeme.service.MeshForegroundService
import kotlinx.coroutines.flow.MutableStateFlow
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/** The kinds of payload sealed in a private mesh packet, by their first byte. */
enum class NoisePayloadType(val value: Byte) {
    PRIVATE_MESSAGE(1),
    READ_RECEIPT(2),
    DELIVERED(3),
    VERIFY_CHALLENGE(0x10),
    VERIFY_RESPONSE(0x11);

    companion object {
        fun fromValue(value: Byte): NoisePayloadType? = entries.find { it.value == value }
    }
}

/** One sealed payload: its type, then its data. */
class NoisePayload(val type: NoisePayloadType, val data: ByteArray) {
    fun encode(): ByteArray = byteArrayOf(type.value) + data
}

/**
 * The mesh peers as the verification jobs see them: their fingerprints and keys, the
 * verifications we started (by peer), the nonces of challenges we answered, and the notices the
 * user gets about them.
 */
class PeerRepository(private val service: GattRepositoryHolder) {
    /** A verification we started: the peer's noise key (hex), our nonce, its signing key (hex). */
    class PendingVerification(val noiseKeyHex: String, val nonce: ByteArray, val signingKey: String)

    /** A peer's keys, as its announce gave them. */
    class KeyRecord(val noisePublicKey: ByteArray, val signingPublicKey: ByteArray)

    /** Looks up fingerprints (stored when a session was established) and keys by peer id. */
    inner class Peers {
        fun fingerprintOf(peerID: String): String? = service.encryptionService.sessionManager.keyStore.fingerprintOf(peerID)
        fun keyRecordOf(peerID: String): KeyRecord? =
            service.peerManager.peers[peerID]?.let { KeyRecord(it.noisePublicKey, it.signingPublicKey) }
    }

    val context: Context get() = service.context
    val identityStateManager = SecureIdentityStateManager(service.context)
    val pendingVerifications = ConcurrentHashMap<String, PendingVerification>()
    val fingerprintSet = MutableStateFlow(identityStateManager.getVerifiedFingerprints())
    val noiseKeys = ConcurrentHashMap<String, ByteArray>()
    val lastSeen = ConcurrentHashMap<String, Long>()
    val lastNotified = ConcurrentHashMap<String, Long>()
    val lastVerifiedAt = ConcurrentHashMap<String, Long>()
    val lastNotifiedAt = ConcurrentHashMap<String, Long>()

    /** Device addresses of the peers in reach. */
    val peers = MutableStateFlow<Set<String>>(emptySet())

    /** The last alert for the user: title, message, peer id. */
    val alert = MutableStateFlow<Triple<String, String, String>?>(null)

    fun peers(): Peers = Peers()

    fun gattRepository(): GattRepositoryHolder = service

    fun nicknameFor(peerID: String): String = service.peerManager.getNickname(peerID) ?: peerID

    fun displayName(peerID: String): String = nicknameFor(peerID)

    /**
     * Starts verifying [peerID] with the keys its QR code showed: the challenge (its noise key,
     * a fresh nonce) goes to it sealed, and its answer is checked by [FingerprintVerifyJob].
     */
    fun startVerification(peerID: String, noiseKeyHex: String, signingKeyHex: String) {
        val nonce = ByteArray(16).also { SecureRandom().nextBytes(it) }
        pendingVerifications[peerID] = PendingVerification(noiseKeyHex, nonce, signingKeyHex)
        val key = noiseKeyHex.toByteArray(Charsets.UTF_8)
        val data = byteArrayOf(1, key.size.toByte()) + key + byteArrayOf(2, nonce.size.toByte()) + nonce
        service.sendMessage(NoisePayload(NoisePayloadType.VERIFY_CHALLENGE, data), peerID, "verify challenge")
    }

    /** Handles a sealed verification payload from [peerID]. */
    fun onVerificationPayload(payload: NoisePayload, peerID: String) {
        when (payload.type) {
            NoisePayloadType.VERIFY_CHALLENGE -> {
                // The peer verifies us now: a verification of ours within 10 minutes is mutual.
                peers().fingerprintOf(peerID)?.let { lastVerifiedAt[it] = System.currentTimeMillis() }
                verifyResponseJob(payload.data, this, peerID)
            }
            NoisePayloadType.VERIFY_RESPONSE -> FingerprintVerifyJob(payload.data, this, peerID).run()
            NoisePayloadType.PRIVATE_MESSAGE, NoisePayloadType.DELIVERED, NoisePayloadType.READ_RECEIPT -> Unit
        }
    }

    /** A notification about [peerID]. */
    fun showNotification(peerID: String, text: String) = post(context.getString(R.string.app_name), text, peerID)

    fun showNotification(action: String, title: String, peerID: String) = post(title, action, peerID)

    fun notify(peerID: String, body: String) = AppLog.info("Notice for $peerID: $body")

    fun showAlert(title: String, message: String, peerID: String) {
        alert.value = Triple(title, message, peerID)
    }

    private fun post(title: String, text: String, peerID: String) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val notification = NotificationCompat.Builder(context, MeshForegroundService.CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth).setContentTitle(title).setContentText(text).build()
        manager.notify(peerID.hashCode(), notification)
    }
}

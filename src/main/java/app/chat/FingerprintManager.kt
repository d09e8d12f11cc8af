package app.chat

import com.pelrofen.zemzeme.identity.SecureIdentityStateManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Peers' fingerprints and which of them the user verified, shared with the mesh's [peers]: the
 * fingerprints come from the peers' sessions, and the verified set is the one its verifications add to.
 */
class FingerprintManager(val identityStateManager: SecureIdentityStateManager, private val peers: PeerRepository) {
    /** Fingerprints of the peers met in this session, by peer id. */
    inner class FingerprintRegistry {
        fun getFingerprintForPeer(peerId: String): String? = peers.peers().fingerprintOf(peerId)
    }

    private val registry = FingerprintRegistry()

    /** The verified fingerprints; a change assigns a new set. */
    val verifiedFingerprints: MutableStateFlow<Set<String>> = peers.fingerprintSet

    fun fingerprintRegistry(): FingerprintRegistry = registry

    /** The nickname last seen with [fingerprint] (the peer info sheet's fallback). */
    fun getCachedFingerprintNickname(fingerprint: String): String? = identityStateManager.getCachedFingerprintNickname(fingerprint)
}

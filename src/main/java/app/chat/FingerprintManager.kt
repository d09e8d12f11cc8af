package app.chat

import com.pelrofen.zemzeme.identity.SecureIdentityStateManager
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

/** Peers' fingerprints and which of them the user verified. */
class FingerprintManager(val identityStateManager: SecureIdentityStateManager) {
    /** Fingerprints of peers met in this session, by peer id. */
    class FingerprintRegistry {
        private val fingerprints = ConcurrentHashMap<String, String>()

        fun getFingerprintForPeer(peerId: String): String? = fingerprints[peerId]
    }

    private val registry = FingerprintRegistry()

    /** The verified fingerprints; a change assigns a new set. */
    val verifiedFingerprints = MutableStateFlow(identityStateManager.getVerifiedFingerprints())

    fun fingerprintRegistry(): FingerprintRegistry = registry

    /** The nickname last seen with [fingerprint] (the peer info sheet's fallback). */
    fun getCachedFingerprintNickname(fingerprint: String): String? = identityStateManager.getCachedFingerprintNickname(fingerprint)
}

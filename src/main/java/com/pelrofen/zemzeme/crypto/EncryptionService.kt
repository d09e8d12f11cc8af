package com.pelrofen.zemzeme.crypto

import java.lang.ref.WeakReference
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import verification.VerificationService

/** The encryption service of the mesh; it tells its listener when a Noise session is established. */
class EncryptionService {
    /** Called with the peer id and the hex fingerprint of its static key. */
    var onSessionEstablished: ((String, String) -> Unit)? = null

    // Peer verification (GROUPS_QR): the verification QR check reaches the service through serviceRef.
    init {
        VerificationService.serviceRef = WeakReference(this)
    }

    /** True when [signature] is [publicKey]'s Ed25519 signature over [data]. */
    fun verifyEd25519Signature(signature: ByteArray, data: ByteArray, publicKey: ByteArray): Boolean = try {
        val signer = Ed25519Signer()
        signer.init(false, Ed25519PublicKeyParameters(publicKey, 0))
        signer.update(data, 0, data.size)
        signer.verifySignature(signature)
    } catch (e: Exception) {
        false
    }

    companion object {
        /** Hands a session established by the session manager on to [service]'s listener. */
        @JvmStatic
        fun invokeCallback(service: EncryptionService, peerID: String, fingerprint: String) {
            service.onSessionEstablished?.invoke(peerID, fingerprint)
        }
    }
}

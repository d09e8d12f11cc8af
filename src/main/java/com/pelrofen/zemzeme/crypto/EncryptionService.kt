package com.pelrofen.zemzeme.crypto

/** The encryption service of the mesh; it tells its listener when a Noise session is established. */
class EncryptionService {
    /** Called with the peer id and the hex fingerprint of its static key. */
    var onSessionEstablished: ((String, String) -> Unit)? = null

    companion object {
        /** Hands a session established by the session manager on to [service]'s listener. */
        @JvmStatic
        fun invokeCallback(service: EncryptionService, peerID: String, fingerprint: String) {
            service.onSessionEstablished?.invoke(peerID, fingerprint)
        }
    }
}

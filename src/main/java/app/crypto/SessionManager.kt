package app.crypto

/** Noise sessions with peers: it keeps each peer's key fingerprint once a session is established. */
class SessionManager {
    /** Fingerprints by peer id. */
    class KeyStore {
        private val fingerprints = HashMap<String, ByteArray>()

        fun store(peerID: String, fingerprint: ByteArray) {
            synchronized(fingerprints) { fingerprints[peerID] = fingerprint }
        }

        /** The stored fingerprint of [peerID], in hex (mesh verification reads it). */
        fun fingerprintOf(peerID: String): String? = synchronized(fingerprints) { fingerprints[peerID] }?.let { fingerprint(it) }
    }

    val keyStore = KeyStore()

    /** Called with the peer id and the hex fingerprint when a session is established. */
    var onSessionEstablished: ((String, String) -> Unit)? = null

    companion object {
        /** The fingerprint in lower-case hex. */
        @JvmStatic
        fun fingerprint(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
    }
}

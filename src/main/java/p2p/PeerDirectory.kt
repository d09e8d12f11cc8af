package p2p

import java.util.concurrent.ConcurrentHashMap

/** The P2P peers this phone knows by key ("p2p:<peer id>"): their public key (peer id) and nickname. */
object PeerDirectory {
    private val keys = ConcurrentHashMap<String, String>()
    private val nicknames = ConcurrentHashMap<String, String>()

    fun registerPeer(key: String, publicKey: String) {
        keys[key] = publicKey
    }

    fun setNickname(key: String, nickname: String) {
        nicknames[key] = nickname
    }

    fun nickname(key: String): String? = nicknames[key]
}

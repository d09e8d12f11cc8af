package transport

/** The peers met in one place (a geohash's topic). */
data class PeerGroup(val peers: List<String>)

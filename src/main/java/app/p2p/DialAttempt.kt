package app.p2p

// An outgoing dial to a peer and the state it has reached.
data class DialAttempt(val peerID: String, val addrs: String, val state: String, val topic: String? = null,
    val startedAt: Long = System.currentTimeMillis(),
)

package app.p2p

/** One line of the P2P node's log. */
data class P2PLogEntry(
    val timestamp: Long,
    val level: String,
    val component: String,
    val event: String,
    val message: String
)

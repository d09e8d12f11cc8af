package app.p2p

/** The P2P node's run state. */
enum class ConnectionState2 {
    STOPPED,
    STARTING,
    RUNNING,
    ERROR,
}

package app.p2p

/** The P2P node's run state, as the diagnostics card shows it. */
enum class NodeState {
    IDLE,
    STARTING,
    RUNNING,
    ERROR
}

package app.p2p

/** The P2P node's log store, as the diagnostics sheet uses it. */
interface Node {
    /** Deletes the node's stored logs. */
    suspend fun clearLogs(): Result<Unit>
}

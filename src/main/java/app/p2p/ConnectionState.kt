package app.p2p

/** A topic's connection state: joining, joined with peers found, or failed. */
enum class ConnectionState {
    CONNECTING,
    CONNECTED,
    ERROR,
}

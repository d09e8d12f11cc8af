package connection.ui

/** Where a channel's connection stands; each stage has its own colour and label. */
enum class ConnectionStage {
    Connecting,
    Recovered,
    Connected,
    Limited,
    Offline,
    Failed
}

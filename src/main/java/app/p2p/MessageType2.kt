package app.p2p

/** What an incoming P2P message is: a direct message, a topic message or a channel message. */
enum class MessageType2 {
    DIRECT_MESSAGE,
    TOPIC_MESSAGE,
    CHANNEL_MESSAGE,
}

package app.chat

/** The transport a person was seen on: the Bluetooth mesh, Nostr relays or the libp2p network. */
enum class TransportType { MESH, NOSTR, P2P }

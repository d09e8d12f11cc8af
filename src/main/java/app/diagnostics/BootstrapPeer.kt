package app.diagnostics

/** One bootstrap node of dht_config.json: its IPv4 host (or "dns"), peer id and transport:port list. */
data class BootstrapPeer(val host: String, val peerId: String, val transports: List<String>)

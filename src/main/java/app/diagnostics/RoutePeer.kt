package app.diagnostics

/** A peer was seen: the graph makes its node glow. */
data class RoutePeer(val peerId: String) : RouteItem()

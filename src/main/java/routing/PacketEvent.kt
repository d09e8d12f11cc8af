package routing

/** The routed packet under the name the broadcast loop uses. */
typealias PacketEvent = model.RoutedPacket

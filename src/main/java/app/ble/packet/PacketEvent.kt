package app.ble.packet

/** The routed packet under the name the broadcasters use. */
typealias PacketEvent = model.RoutedPacket

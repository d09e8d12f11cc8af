package app.diagnostics

/** A device seen by a Bluetooth scan and not connected yet: its advertised name, address and signal. */
data class DiscoveredDevice(
    val name: String?,
    val address: String,
    val signal: Int
)

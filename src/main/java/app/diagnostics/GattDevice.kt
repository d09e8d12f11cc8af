package app.diagnostics

/** One GATT connection as the diagnostics list it: address, the peer behind it (if known), signal and role. */
data class GattDevice(
    val address: String,
    val peerId: String?,
    val nickname: String?,
    val rssi: Int?,
    val role: GattRole,
    val favorite: Boolean
)

package app.diagnostics

/** Which side of a GATT connection this device is. */
enum class GattRole {
    GATT_SERVER,
    GATT_CLIENT
}

package app.action

/** The Bluetooth adapter's state as onboarding sees it; the order is read by ordinal. */
enum class BluetoothStatus {
    ENABLED,
    DISABLED,
    NOT_SUPPORTED
}

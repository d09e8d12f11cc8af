package app.ble.advertise

import app.callbacks.AppLog
import mesh.BluetoothConnectionManager

/** The device's power state as the mesh sees it, kept up to date from the battery broadcasts. */
class AdapterStatus {
    var batteryLevel: Int = 100
    var isCharging: Boolean = false

    /** Called after the battery level or charging state changed. */
    fun refresh() {
        AppLog.debug("Power state: battery $batteryLevel%, charging $isCharging")
    }

    // Scan duty cycle and advertising status (mesh).
    /** The transport whose scanning the duty cycle switches, while the mesh runs. */
    @Volatile var scanner: BluetoothConnectionManager? = null

    /** Scanning stays on while the mesh runs and the battery is not nearly empty. */
    fun isScanEnabled(): Boolean = scanner?.isActive == true && (isCharging || batteryLevel > 10)

    val powerMode: String
        get() = when {
            isCharging -> "performance"
            batteryLevel < 20 -> "power saver"
            else -> "balanced"
        }

    /** Scan on and off times for the power mode, in ms. */
    fun dutyCycle(): Pair<Long, Long> = when (powerMode) {
        "performance" -> 10_000L to 1_000L
        "power saver" -> 2_000L to 28_000L
        else -> 5_000L to 10_000L
    }

    fun statusText(): String = "Current Mode: $powerMode\nBattery: $batteryLevel%\nCharging: $isCharging"
}

package app.ble.advertise

import app.callbacks.AppLog

/** The device's power state as the mesh sees it, kept up to date from the battery broadcasts. */
class AdapterStatus {
    var batteryLevel: Int = 100
    var isCharging: Boolean = false

    /** Called after the battery level or charging state changed. */
    fun refresh() {
        AppLog.debug("Power state: battery $batteryLevel%, charging $isCharging")
    }
}

/*
 * Alternates BLE scanning on and off while the coroutine is active and scanning stays enabled; for
 * example, 5000 ms on and 10000 ms off gives a 15-second cycle.
 */
package app.ble.advertise

import app.callbacks.AppLog
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun AdapterStatus.DutyCycleCoroutine(onDurationMs: Long, offDurationMs: Long) {
    while (currentCoroutineContext().isActive && isScanEnabled()) {
        AppLog.debug("Duty cycle: Scan ON for ${onDurationMs}ms")
        scanner?.setScanning(true)
        delay(onDurationMs)

        // Checked again because cancellation or disabling can happen during the on delay.
        if (currentCoroutineContext().isActive && isScanEnabled()) {
            AppLog.debug("Duty cycle: Scan OFF for ${offDurationMs}ms")
            scanner?.setScanning(false)
            delay(offDurationMs)
        }
    }
}

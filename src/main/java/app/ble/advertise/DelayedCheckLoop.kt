/*
 * Waits the delay, then calls onDelayedCheck only if still running and not stopping.
 */
package app.ble.advertise

import kotlinx.coroutines.delay

internal suspend fun BleAdvertiser.delayedCheckLoop(delayMillis: Long) {
    delay(delayMillis)
    if (running && !stopping) onDelayedCheck()
}

/*
 * Logs how a BLE advertising start turned out: on success, the power mode parsed from the
 * session's status text plus the stable ID in hex; on failure, the error code.
 */
package app.ble.advertise

import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import app.ble.AdvertiserSession
import app.callbacks.AppLog

class AdvertisingCallback(
    val advertiser: AdvertiserSession,
    val stableId: ByteArray
) : AdvertiseCallback() {

    override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
        // Falls back to "unknown" when the status text has no "Current Mode: " line
        val powerMode = try {
            // Keeps the text after the first "Current Mode: " up to the next newline, so "Current
            // Mode: LOW\nx" gives "LOW".
            advertiser.statusSource.statusText().split("Current Mode: ")[1].split("\n")[0]
        } catch (e: Exception) {
            "unknown"
        }

        // Writes each byte as two uppercase hex digits, so bytes 0x0A and 0xFF give "0AFF".
        val idHex = stableId.joinToString("") { "%02X".format(it) }
        AppLog.info("Advertising started (power mode: $powerMode) with stable ID: $idHex")
    }

    override fun onStartFailure(errorCode: Int) {
        AppLog.error("Advertising failed: $errorCode")
    }
}

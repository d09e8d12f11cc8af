/*
 * Forwards a BLE on/off choice to the held GattRepositoryHolder and only logs a failure. A null
 * holder means nothing is done.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.ble.advertise.GattRepositoryHolder
import app.callbacks.AppLog

suspend fun applyBleToggle(enabled: Boolean, bleEnabledState: MutableState<GattRepositoryHolder?>): Unit {
    val manager = bleEnabledState.value ?: return
    manager.setBleEnabled(enabled).onFailure { err ->
        AppLog.error("Failed to apply BLE toggle: ${err.message}")
    }
}

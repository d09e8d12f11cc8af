package app.action

import androidx.compose.runtime.mutableStateOf
import app.service.GattServerState
import kotlinx.coroutines.CoroutineScope
import app.diagnostics.StartNodeCoroutine
import app.diagnostics.StopNodeCoroutine
import app.ui.content.CoroutineDelay

/**
 * The GATT panel's settings: whether the mesh runs its GATT server (others connect to us) and its
 * GATT client side (we scan and connect), and how many connections of each kind, and in all, it
 * takes. The mesh transport reads them when it starts and at each new connection.
 */
object Queue {
    val gattServerEnabled = mutableStateOf(true)
    val gattClientEnabled = mutableStateOf(true)
    val maxServerConnections = mutableStateOf(8)
    val maxClientConnections = mutableStateOf(8)
    val maxTotalConnections = mutableStateOf(16)

    /** Stores the switch, then opens or closes the mesh's GATT server (StartNodeCoroutine, launched from [scope]). */
    fun setGattServerEnabled(enabled: Boolean, scope: CoroutineScope, mesh: GattServerState) {
        gattServerEnabled.value = enabled
        CoroutineDelay.launch(scope, null, StartNodeCoroutine(null, mesh, enabled), 3)
    }

    /** Stores the switch, then starts or stops the mesh's scanning and client connections (StopNodeCoroutine, launched from [scope]). */
    fun setGattClientEnabled(enabled: Boolean, scope: CoroutineScope, mesh: GattServerState) {
        gattClientEnabled.value = enabled
        CoroutineDelay.launch(scope, null, StopNodeCoroutine(null, mesh, enabled), 3)
    }

    fun setMaxServerConnections(value: Int) {
        maxServerConnections.value = value.coerceIn(1, 32)
    }

    fun setMaxClientConnections(value: Int) {
        maxClientConnections.value = value.coerceIn(1, 32)
    }

    fun setMaxTotalConnections(value: Int) {
        maxTotalConnections.value = value.coerceIn(1, 32)
    }
}

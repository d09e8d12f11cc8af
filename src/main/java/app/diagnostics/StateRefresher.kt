package app.diagnostics

import androidx.compose.runtime.MutableState
import app.ble.advertise.MeshManager

/**
 * Nicknames are read once. Only the peer map is polled, and only when keepPolling is true, since
 * the flag is fixed for the whole call.
 */
suspend fun refreshPeerList(
    connectionState: MutableState<Map<String, String>>,
    meshManager: MeshManager,
    keepPolling: Boolean,
    peersState: MutableState<Map<String, String>>
) {
    try {
        connectionState.value = meshManager.peerNicknames.value
    } catch (e: Exception) {
        // Failures are ignored; the state keeps its previous value.
    }
    while (keepPolling) {
        try {
            peersState.value = meshManager.connectionManager.connectionTracker.addressPeerMap.toMap()
        } catch (e: Exception) {
            // Failures are ignored; the next poll tries again.
        }
        kotlinx.coroutines.delay(1000L)
    }
}

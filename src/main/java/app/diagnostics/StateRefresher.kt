package app.diagnostics

import app.ble.advertise.MeshManager

/**
 * Nicknames are read once. Only the peer map is polled, and only when keepPolling is true, since
 * the flag is fixed for the whole call.
 */
suspend fun refreshPeerList(
    connectionState: K0.Y_2,
    meshManager: MeshManager,
    keepPolling: Boolean,
    peersState: K0.Y_2
) {
    try {
        connectionState.value = meshManager.getPeerNicknames()
    } catch (e: Exception) {
        // Failures are ignored; the state keeps its previous value.
    }
    while (keepPolling) {
        try {
            peersState.value = meshManager.meshBridge.allConnections.addressToPeerId.toMap()
        } catch (e: Exception) {
            // Failures are ignored; the next poll tries again.
        }
        b6.x_2.h(1000L)
    }
}

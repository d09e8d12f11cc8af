/*
 * Keeps viewModel.gattConnections in step with the mesh's live GATT links by polling once a
 * second. Each round reads the connected devices, the map from address to peer ID, the nicknames
 * and each peer's favorite status, then joins them into a list of GattDevice. The list replaces
 * the previous one as a whole.
 */
package app.diagnostics

import app.ble.advertise.MeshManager
import com.pelrofen.zemzeme.favorites.FavoritesPersistenceService

suspend fun refreshDataContainerIdentities(
    keepPolling: Boolean,
    meshManager: MeshManager,
    viewModel: DiagnosticsViewModel
) {
    // keepPolling is checked only once; after that, the loop ends only when the coroutine is
    // cancelled, for example at delay.
    if (!keepPolling) {
        return
    }
    while (true) {
        val tracker = meshManager.connectionManager.connectionTracker
        val connections = try {
            tracker.connectedDevices.toMap().values.map { connection ->
                val rssi = connection.rssi
                // An RSSI of Int.MIN_VALUE is reported as null.
                Triple(connection.device.address, connection.isClient, if (rssi != Int.MIN_VALUE) rssi else null)
            }
        } catch (e: Exception) {
            emptyList()
        }
        val peerIdsByAddress = tracker.addressPeerMap.toMap()
        val peerIds = peerIdsByAddress.values.toSet()
        val nicknames = meshManager.peerNicknames.value
        val favorites = peerIds.associateWith { id ->
            meshManager.peerManager.peers[id]?.let { FavoritesPersistenceService.shared.getFavoriteStatus(it.noisePublicKey) }?.isFavorite == true
        }
        val devices = connections.map { (address, isClient, rssi) ->
            val peerId = peerIdsByAddress[address]
            val nickname = if (peerId != null) nicknames[peerId] else null
            val role = if (isClient) GattRole.GATT_CLIENT else GattRole.GATT_SERVER
            // A device whose address has no peer ID gets a null nickname and favorite = false.
            val favorite = if (peerId != null) favorites[peerId] ?: false else false
            GattDevice(address, peerId, nickname, rssi, role, favorite)
        }
        viewModel.gattConnections.value = devices
        kotlinx.coroutines.delay(1000L)
    }
}

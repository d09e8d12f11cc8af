package app.diagnostics

import app.ble.advertise.MeshManager

/**
 * Returns at once when keepPolling is false. Otherwise it refreshes the connection list forever,
 * until the coroutine is cancelled.
 */
suspend fun refreshDataContainerIdentities(
    keepPolling: Boolean,
    meshManager: MeshManager,
    viewModel: DiagnosticsViewModel
) {
    if (!keepPolling) {
        return
    }
    while (true) {
        val meshBridge = meshManager.meshBridge
        val connections = try {
            // An RSSI of Int.MIN_VALUE becomes null. If reading the connections throws, the list
            // is empty for this round.
            meshBridge.allConnections.connectedDevices.toMap().values.map { connection ->
                val rssi = connection.rssi
                Triple(connection.device.address, connection.isClient, if (rssi != Int.MIN_VALUE) rssi else null)
            }
        } catch (e: Exception) {
            emptyList()
        }
        val peerIdsByAddress = meshManager.meshBridge.allConnections.addressToPeerId.toMap()
        val peerIds = peerIdsByAddress.values.toSet()
        val nicknames = meshManager.getPeerNicknames()
        val favorites = peerIds.associateWith { meshManager.getRemoteIdentity(it)?.declaredFavorite == true }
        val devices = connections.map { (address, isClient, rssi) ->
            val peerId = peerIdsByAddress[address]
            val nickname = if (peerId != null) nicknames[peerId] else null
            val role = if (isClient) GattRole.GATT_CLIENT else GattRole.GATT_SERVER
            // A connection with no known peer id gets no nickname and is never marked favorite.
            val favorite = if (peerId != null) favorites[peerId] ?: false else false
            GattDevice(address, peerId, nickname, rssi, role, favorite)
        }
        viewModel.gattConnections.l(null, devices)
        b6.x_2.h(1000L)
    }
}

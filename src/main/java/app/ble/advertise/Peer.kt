package app.ble.advertise

import kotlinx.coroutines.CoroutineScope
import mesh.BluetoothConnectionManager
import kotlin.coroutines.Continuation

/**
 * The mesh's BLE transport as the diagnostics GATT switches reach it (StartNodeCoroutine,
 * StopNodeCoroutine): its connections, and the scope their switching runs in.
 */
class Peer(@JvmField val connectionManager: BluetoothConnectionManager, @JvmField val scope: CoroutineScope)

/** Opens the mesh's GATT server again (StartNodeCoroutine, switch on). */
class ConnectPeerCoroutine(private val peer: Peer, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = peer.connectionManager.setServerEnabled(true)
}

/** Closes the mesh's GATT server and drops the devices connected to it (StartNodeCoroutine, switch off). */
class DisconnectPeerCoroutine(private val peer: Peer, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = peer.connectionManager.setServerEnabled(false)
}

/** Starts scanning and connecting to peers again (StopNodeCoroutine, switch on). */
class ConnectPeersCoroutine(private val peer: Peer, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = peer.connectionManager.setClientEnabled(true)
}

/** Stops scanning and drops the peers we are a client of (StopNodeCoroutine, switch off). */
class DisconnectPeersCoroutine(private val peer: Peer, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = peer.connectionManager.setClientEnabled(false)
}

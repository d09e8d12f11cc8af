/*
 * Sends mesh packets over Bluetooth LE, either to every connected device or to the one device that
 * carries a given peer id. broadcastPacket serialises a packet once to choose its path. A packet
 * that fits goes to sendPacket on the scope; a larger one is cut up by fragment and handed to
 * broadcastPackets, with its transfer id in activeTransfers while that runs. sendPacket and
 * sendToPeer take devices from the connection manager's tracker and try a server notify before a
 * client write.
 */
package app.ble.advertise

import app.diagnostics.UsageCounters // the diagnostics usage charts
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import app.callbacks.AppLog
import com.pelrofen.zemzeme.protocol.MessageType
import com.pelrofen.zemzeme.protocol.ZemzemePacket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mesh.BluetoothConnectionManager
import model.RoutedPacket
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/**
 * The mesh's packet broadcaster: sends a packet to every subscribed device (notify) and every
 * client connection (write) except the one it came from. A packet too big for one write goes out
 * as FRAGMENT packets, 20 ms apart, with progress and cancel by transfer id.
 */
class P2PController(private val connectionManager: BluetoothConnectionManager, val scope: CoroutineScope) {
    /** A file transfer in progress; [isCancelled] stops its remaining fragments. */
    class Transfer {
        @Volatile var isCancelled = false
    }

    /**
     * Holds an entry only while a fragmented broadcast with a transfer id runs, so cancelTransfer
     * returns false for packets that fit one write and for finished transfers.
     */
    val activeTransfers = ConcurrentHashMap<String, Transfer>()

    fun cancelTransfer(transferId: String): Boolean {
        val transfer = activeTransfers[transferId] ?: return false
        transfer.isCancelled = true
        return true
    }

    fun broadcastPacket(routed: RoutedPacket) {
        val server = connectionManager.serverManager.gattServer
        val characteristic = connectionManager.serverManager.characteristic
        val data = routed.packet.toBinaryData() ?: return
        // Example: 400 bytes goes out as it is, and 1000 bytes is fragmented. This path does not
        // check the server or characteristic; it passes them on unchanged.
        if (data.size <= FRAGMENT_SIZE) {
            scope.launch { sendPacket(routed, server, characteristic) }
            return
        }
        val transferId = routed.transferId
        // The entry is removed below if the mesh is not running, and otherwise in the finally once
        // the send ends, throws or is cancelled.
        if (transferId != null) activeTransfers[transferId] = Transfer()
        val fragments = fragment(routed.packet, data)
        if (server == null || characteristic == null) {
            AppLog.warn("Mesh not running: ${fragments.size} fragments not sent")
            if (transferId != null) activeTransfers.remove(transferId)
            return
        }
        scope.launch {
            try {
                broadcastPackets(scope, fragments, transferId, this@P2PController, server, characteristic, routed.relayAddress)
            } finally {
                if (transferId != null) activeTransfers.remove(transferId)
            }
        }
    }

    /** Sends one packet to each connected device but the one it came from; true if any took it. */
    fun sendPacket(routed: RoutedPacket, gattServer: BluetoothGattServer?, characteristic: BluetoothGattCharacteristic?): Boolean {
        val data = routed.packet.toBinaryData() ?: return false
        val tracker = connectionManager.connectionTracker
        val done = HashSet<String>()
        // Seeding the set with the relay address keeps the packet from going back to its source.
        // Each device that takes it is added, so a device that is both subscribed and a client
        // gets it once, by notify, and a failed notify still leaves the write to try.
        routed.relayAddress?.let { done += it }
        var sent = false
        for (device in tracker.subscribedDevices) {
            if (device.address in done) continue
            if (connectionManager.notifyDevice(device, data, gattServer, characteristic)) {
                done += device.address
                UsageCounters.sent(device.address, tracker.addressPeerMap[device.address])
                sent = true
            }
        }
        for (connection in tracker.connectedDevices.values) {
            if (connection.device.address in done) continue
            if (connectionManager.writeToDevice(connection, data)) {
                done += connection.device.address
                UsageCounters.sent(connection.device.address, tracker.addressPeerMap[connection.device.address])
                sent = true
            }
        }
        return sent
    }

    /** Sends to the device that carries [targetPeerID]: a notify to a subscribed device first, then a client write. */
    fun sendToPeer(targetPeerID: String, routed: RoutedPacket): Boolean {
        // Returns false without sending when the manager is not active, when no device maps to the
        // peer, or when both sends fail.
        if (!connectionManager.isActive) return false
        val data = routed.packet.toBinaryData() ?: return false
        val tracker = connectionManager.connectionTracker
        val server = connectionManager.serverManager
        val device = tracker.subscribedDevices.firstOrNull { tracker.addressPeerMap[it.address] == targetPeerID }
        if (device != null && connectionManager.notifyDevice(device, data, server.gattServer, server.characteristic)) {
            UsageCounters.sent(device.address, targetPeerID)
            return true
        }
        val connection = tracker.connectedDevices.values.firstOrNull { tracker.addressPeerMap[it.device.address] == targetPeerID }
        // The result is true only when a connection was found and its write succeeded, so the !!
        // in the counter call always has a value.
        return (connection != null && connectionManager.writeToDevice(connection, data))
            .also { if (it) UsageCounters.sent(connection!!.device.address, targetPeerID) }
    }

    private fun fragment(packet: ZemzemePacket, data: ByteArray): List<ZemzemePacket> {
        val id = ByteArray(8).also { SecureRandom().nextBytes(it) }
        // Each payload is a 13-byte header plus up to 456 data bytes. The header holds an 8-byte
        // random id, a 2-byte index and a 2-byte total (big-endian, as ByteBuffer writes them) and
        // the original type. Example: 1000 bytes gives chunks of 456, 456 and 88, so payloads of
        // 469, 469 and 101 with a total of 3.
        val chunks = data.toList().chunked(FRAGMENT_SIZE - 13).map { it.toByteArray() }
        return chunks.mapIndexed { i, chunk ->
            val payload = ByteBuffer.allocate(13 + chunk.size).put(id).putShort(i.toShort())
                .putShort(chunks.size.toShort()).put(packet.type.toByte()).put(chunk).array()
            ZemzemePacket(type = MessageType.FRAGMENT.value, senderID = packet.senderID,
                recipientID = packet.recipientID, timestamp = packet.timestamp, payload = payload, ttl = packet.ttl)
        }
    }

    companion object {
        /** The most bytes one packet write carries. */
        const val FRAGMENT_SIZE = 469
    }
}

/*
 * Runs the mesh's BLE transport in two roles: a GATT server that remote devices write packets into
 * and subscribe to, and a client that scans for the mesh service and connects out through
 * connector. start opens the server when Queue allows it and begins scanning; stop reverses this
 * and clears the tables. Both roles record devices by address in connectionTracker, while the
 * private connecting set reserves addresses with pending outgoing connects. Incoming bytes from
 * either role are parsed in received and passed to delegate along with connect and disconnect
 * events.
 */
package mesh

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import app.action.Queue
import app.callbacks.AppLog
import com.pelrofen.zemzeme.protocol.ZemzemePacket
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

/**
 * The mesh's BLE transport: the GATT server others write to and subscribe on, the client
 * [connector] for devices found by scanning, and the [connectionTracker] of both. Received packets
 * and connections go to the [delegate] (the mesh service).
 */
@SuppressLint("MissingPermission")
class BluetoothConnectionManager(context: Context) {
    /**
     * Shared with connector, so client connections and server subscriptions land in one
     * address-keyed map.
     */
    val connectionTracker = BluetoothConnectionTracker()
    val connector = GattClientConnector(context.applicationContext, connectionTracker)

    // The mesh transport.
    private val appContext = context.applicationContext

    /** What the transport hands on: packets, and devices that connected or left. */
    interface Delegate {
        fun onPacketReceived(packet: ZemzemePacket, device: BluetoothDevice)
        fun onDeviceConnected(device: BluetoothDevice)
        fun onDeviceDisconnected(device: BluetoothDevice)
    }

    /**
     * Every call goes through ?., so events arriving while this is null are dropped.
     */
    var delegate: Delegate? = null

    /** True while the GATT server is open and the transport runs. */
    val runningState = MutableStateFlow(false)
    /**
     * start and stop use this as their guard, so repeated calls do nothing.
     */
    val isActive: Boolean get() = runningState.value
    /**
     * Set true only once startScan ran with a non-null scanner; setScanning checks it so a scan is
     * not started or stopped twice.
     */
    val isScanning = MutableStateFlow(false)
    val serverManager = ServerManager()

    /** Our GATT server and its one characteristic. */
    inner class ServerManager {
        // Both stay null while no server is open: before start, after stop, after the server is
        // switched off, or when gattServerEnabled was off at start.
        var gattServer: BluetoothGattServer? = null
        var characteristic: BluetoothGattCharacteristic? = null
    }

    /**
     * Looked up on each access; if it is null, openServer fails.
     */
    private val manager: BluetoothManager? get() = appContext.getSystemService(BluetoothManager::class.java)

    private val clientListener = object : GattClientConnector.Listener {
        override fun onClientReady(device: BluetoothDevice) { delegate?.onDeviceConnected(device) }
        override fun onData(data: ByteArray, device: BluetoothDevice) = received(data, device)
        // Freeing the reservation in connecting lets a later scan result for this address connect
        // again.
        override fun onDisconnected(device: BluetoothDevice) {
            connecting.remove(device.address)
            delegate?.onDeviceDisconnected(device)
        }
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val device = result.device ?: return
            // Checks run in order and connecting.add comes last, so an address is reserved only
            // when it is not yet connected and clientRoom allows it; an address already pending
            // makes add return false.
            if (connectionTracker.connectedDevices.containsKey(device.address) || !clientRoom() || !connecting.add(device.address)) return
            connector.connectToDevice(device, result.rssi, null)
        }
    }
    /**
     * Wrapped by Collections.synchronizedSet, so each single add, remove, size or clear call is
     * atomic.
     */
    private val connecting = java.util.Collections.synchronizedSet(HashSet<String>())

    private val serverCallback = object : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            // Only disconnects are handled here; a server-side connection is recorded later, when
            // the device subscribes.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionTracker.subscribedDevices.remove(device)
                // Only a server-side entry (isClient false) is removed, so a client connection to
                // the same address survives.
                if (connectionTracker.connectedDevices[device.address]?.isClient == false) connectionTracker.connectedDevices.remove(device.address)
                delegate?.onDeviceDisconnected(device)
            }
        }

        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray?
        ) {
            // A response goes out only when the writer asked for one, and it always reports
            // success, even when the value turns out not to be a packet.
            if (responseNeeded) serverManager.gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null)
            if (value != null) received(value, device)
        }

        override fun onDescriptorWriteRequest(
            device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray?
        ) {
            if (responseNeeded) serverManager.gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null)
            // Only a write enabling notifications counts as a server connection; any other
            // descriptor write is acknowledged and ignored, and a null value fails contentEquals.
            if (value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                // The limit applies only to devices not yet subscribed, so a repeat subscription
                // from a known device is never refused.
                if (device !in connectionTracker.subscribedDevices && !serverRoom()) {
                    AppLog.info("Server connection limit reached; dropping ${device.address}")
                    serverManager.gattServer?.cancelConnection(device)
                    return
                }
                if (device !in connectionTracker.subscribedDevices) connectionTracker.subscribedDevices.add(device)
                // putIfAbsent keeps an existing entry, such as a client connection to the same
                // address; a new server entry has no gatt and Int.MIN_VALUE as its RSSI.
                connectionTracker.connectedDevices.putIfAbsent(device.address, DeviceConnection(device, null, Int.MIN_VALUE, false))
                // Runs on every enabling write, a repeated one included.
                delegate?.onDeviceConnected(device)
            }
        }
    }

    /**
     * Shared by both roles; bytes that fromBinaryData cannot parse are logged and dropped.
     */
    private fun received(data: ByteArray, device: BluetoothDevice) {
        val packet = ZemzemePacket.fromBinaryData(data)
        if (packet == null) {
            AppLog.warn("Dropped ${data.size} bytes from ${device.address}: not a packet")
            return
        }
        delegate?.onPacketReceived(packet, device)
    }

    /** Opens the GATT server and starts scanning; false if Bluetooth is off or missing. */
    fun start(): Boolean {
        if (isActive) return true
        val adapter = connector.adapter
        if (adapter == null || !adapter.isEnabled) {
            AppLog.warn("Bluetooth is off; the mesh transport does not start")
            return false
        }
        // With the server switch off, the transport runs as client only; a failed open returns
        // false before anything is set.
        if (Queue.gattServerEnabled.value && !openServer()) return false
        connector.listener = clientListener
        // runningState must be true before setScanning, which starts no scan while isActive is
        // false.
        runningState.value = true
        setScanning(true)
        AppLog.info("Mesh transport started")
        return true
    }

    /** Opens our GATT server with the mesh's service and its one characteristic. */
    private fun openServer(): Boolean {
        // Fails if the BluetoothManager or openGattServer returns null.
        val server = manager?.openGattServer(appContext, serverCallback) ?: return false
        val characteristic = BluetoothGattCharacteristic(
            CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        // Remote devices subscribe by writing ENABLE_NOTIFICATION_VALUE to this descriptor, which
        // reaches onDescriptorWriteRequest.
        characteristic.addDescriptor(BluetoothGattDescriptor(CCCD_UUID,
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(characteristic)
        server.addService(service)
        // The fields are set only after the service is added, so notifyDevice sees either no
        // server or a complete one.
        serverManager.gattServer = server
        serverManager.characteristic = characteristic
        return true
    }

    /** Stops scanning, drops every connection and closes the GATT server. */
    fun stop() {
        if (!isActive) return
        setScanning(false)
        connector.listener = null
        // Iterates a copy of the keys while entries are removed; removeConnection also closes each
        // client's GATT handle after disconnect.
        connectionTracker.connectedDevices.keys.toList().forEach {
            connectionTracker.connectedDevices[it]?.gatt?.disconnect()
            connectionTracker.removeConnection(it)
        }
        connectionTracker.subscribedDevices.clear()
        connectionTracker.addressPeerMap.clear()
        connecting.clear()
        // Errors from close are swallowed so the rest of the state is still cleared.
        try { serverManager.gattServer?.close() } catch (_: Exception) {}
        serverManager.gattServer = null
        serverManager.characteristic = null
        runningState.value = false
        AppLog.info("Mesh transport stopped")
    }

    /** Turns scanning for mesh devices on or off (the duty cycle calls this). */
    fun setScanning(on: Boolean) {
        val scanner = try { connector.adapter?.bluetoothLeScanner } catch (_: Exception) { null }
        try {
            // Starts only while running, with the client switch on and no scan in progress; stops
            // only when a scan is in progress.
            if (on && isActive && Queue.gattClientEnabled.value && !isScanning.value) {
                val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(SERVICE_UUID)).build()
                scanner?.startScan(listOf(filter), ScanSettings.Builder().build(), scanCallback)
                // A null scanner leaves isScanning false, so a later call tries again.
                isScanning.value = scanner != null
            } else if (!on && isScanning.value) {
                scanner?.stopScan(scanCallback)
                isScanning.value = false
            }
        } catch (e: Exception) {
            // If starting or stopping throws, isScanning keeps its old value.
            AppLog.error("Scan change failed: ${e.message}")
        }
    }

    /** Sends [data] to a device subscribed to our server; false if the notification did not go. */
    fun notifyDevice(device: BluetoothDevice, data: ByteArray, server: BluetoothGattServer?, characteristic: BluetoothGattCharacteristic?): Boolean {
        if (server == null || characteristic == null) return false
        return try {
            // confirm = false sends a notification, not an indication; true only when the call
            // returns SUCCESS.
            server.notifyCharacteristicChanged(device, characteristic, false, data) == BluetoothStatusCodes.SUCCESS
        } catch (e: Exception) {
            false
        }
    }

    /** Writes [data] to the characteristic of a device we are a client of. */
    fun writeToDevice(connection: DeviceConnection, data: ByteArray): Boolean {
        // Server-side entries have no gatt, and the service lookup finds nothing until services
        // are discovered; both give false.
        val gatt = connection.gatt ?: return false
        val characteristic = gatt.getService(SERVICE_UUID)?.getCharacteristic(CHARACTERISTIC_UUID) ?: return false
        return try {
            // Write without response: SUCCESS means the write was started, not that the peer
            // received it.
            gatt.writeCharacteristic(characteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) == BluetoothStatusCodes.SUCCESS
        } catch (e: Exception) {
            false
        }
    }

    // The diagnostics GATT panel: its server and client switches and connection limits (app.action.Queue).
    private fun serverRoom(): Boolean = connectionTracker.connectedDevices.values.count { !it.isClient }
        .let { it < Queue.maxServerConnections.value && it + connecting.size < Queue.maxTotalConnections.value }

    /**
     * Requires the client switch, fewer pending connects than maxClientConnections, and pending
     * connects plus server entries below maxTotalConnections; with a total of 4, one pending and
     * two server entries give 3 < 4, so one more is allowed. serverRoom checks server entries
     * against maxServerConnections and, with pending connects, against maxTotalConnections.
     */
    private fun clientRoom(): Boolean = Queue.gattClientEnabled.value && connecting.size < Queue.maxClientConnections.value &&
        connecting.size + connectionTracker.connectedDevices.values.count { !it.isClient } < Queue.maxTotalConnections.value

    /** Opens our GATT server again, or closes it and drops the devices connected to it (while the transport runs). */
    fun setServerEnabled(enabled: Boolean) {
        // Nothing happens unless the transport runs and the server's state (open when gattServer
        // is non-null) differs from the request.
        if (!isActive || enabled == (serverManager.gattServer != null)) return
        if (enabled) {
            if (openServer()) AppLog.info("GATT server opened")
            return
        }
        val server = serverManager.gattServer
        // Each server-side entry is cancelled, removed and reported before the server closes.
        connectionTracker.connectedDevices.values.filter { !it.isClient }.forEach {
            try { server?.cancelConnection(it.device) } catch (_: Exception) {}
            connectionTracker.connectedDevices.remove(it.device.address)
            connectionTracker.subscribedDevices.remove(it.device)
            delegate?.onDeviceDisconnected(it.device)
        }
        // Also drops subscribers that never got a tracker entry.
        connectionTracker.subscribedDevices.clear()
        try { server?.close() } catch (_: Exception) {}
        serverManager.gattServer = null
        serverManager.characteristic = null
        AppLog.info("GATT server closed")
    }

    /** Starts scanning again, or stops it and drops the devices we are a client of (while the transport runs). */
    fun setClientEnabled(enabled: Boolean) {
        if (!isActive) return
        if (enabled) {
            // setScanning itself checks Queue.gattClientEnabled, so the switch must already be on
            // for scanning to resume.
            setScanning(true)
            AppLog.info("GATT client on")
            return
        }
        setScanning(false)
        connectionTracker.connectedDevices.values.filter { it.isClient }.forEach {
            try { it.gatt?.disconnect() } catch (_: Exception) {}
            connectionTracker.removeConnection(it.device.address)
            delegate?.onDeviceDisconnected(it.device)
        }
        // Clearing the reservations lets new scan results connect again once the client is back
        // on.
        connecting.clear()
        AppLog.info("GATT client off")
    }

    companion object {
        /**
         * Used both as the scan filter and as the server's service, so both roles must use the
         * same value.
         */
        val SERVICE_UUID: UUID = UUID.fromString("f47b5e2d-4a9e-4c5a-9b3f-8e1d2c3a4b5c")
        val CHARACTERISTIC_UUID: UUID = UUID.fromString("a1b2c3d4-e5f6-4a5b-8c9d-0e1f2a3b4c5d")
        val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}

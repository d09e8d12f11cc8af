/*
 * Opens GATT client connections and turns their callbacks into tracker updates and listener
 * events. Each connectToDevice call gets its own callback object. On connect it stores the
 * connection in the tracker, and on disconnect it removes it. When a listener is set, it also
 * discovers services, subscribes to the mesh characteristic and reports the device ready. Incoming
 * notifications go to the listener as raw bytes, and later RSSI reads update the tracker.
 */
package mesh

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.callbacks.AppLog

/** Connects to BLE devices as a GATT client and records the connections in [tracker]. */
class GattClientConnector(private val context: Context, private val tracker: BluetoothConnectionTracker) {
    /**
     * Looked up on every read; null when the BluetoothManager service or its adapter is
     * unavailable.
     */
    val adapter: BluetoothAdapter?
        get() = context.getSystemService(BluetoothManager::class.java)?.adapter

    /** What the mesh does with the client connections' GATT events (set while the mesh runs). */
    interface Listener {
        fun onClientReady(device: BluetoothDevice)
        fun onData(data: ByteArray, device: BluetoothDevice)
        fun onDisconnected(device: BluetoothDevice)
    }

    var listener: Listener? = null

    /** Connects to [device]; once connected, [onConnected] (if any) gets the GATT handle. */
    @SuppressLint("MissingPermission")
    fun connectToDevice(device: BluetoothDevice, rssi: Int, onConnected: ((BluetoothGatt) -> Unit)?) {
        val address = device.address
        // Recorded before connecting, so the scan's signal is known even if the connection never
        // succeeds.
        tracker.updateRssi(address, rssi)
        AppLog.info("Connecting to $address (RSSI $rssi)")
        device.connectGatt(context, false, object : BluetoothGattCallback() {
            // True once this connection's handle is in the tracker, which then closes it through
            // removeConnection.
            private var stored = false

            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    tracker.connectedDevices[address] = DeviceConnection(device, gatt, rssi, true)
                    stored = true
                    onConnected?.invoke(gatt)
                    // The mesh's own connections go on to find its characteristic.
                    if (listener != null) gatt.discoverServices()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A handle that was never stored is not in the tracker, so removeConnection
                    // would not close it; closing it here releases it.
                    if (!stored) gatt.close()
                    tracker.removeConnection(address)
                    listener?.onDisconnected(device)
                }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                // Without the mesh service or its characteristic, the device is never reported
                // ready.
                val characteristic = gatt.getService(BluetoothConnectionManager.SERVICE_UUID)
                    ?.getCharacteristic(BluetoothConnectionManager.CHARACTERISTIC_UUID) ?: return
                gatt.setCharacteristicNotification(characteristic, true)
                val cccd = characteristic.getDescriptor(BluetoothConnectionManager.CCCD_UUID)
                // Without a CCCD there is nothing to write, so the device is ready at once;
                // otherwise readiness waits for onDescriptorWrite.
                if (cccd == null) listener?.onClientReady(device)
                else gatt.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                // A failed CCCD write leaves the device connected but never reported ready.
                if (status == BluetoothGatt.GATT_SUCCESS) listener?.onClientReady(device)
            }

            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
                listener?.onData(value, device)
            }

            override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
                if (status == BluetoothGatt.GATT_SUCCESS) tracker.updateRssi(address, rssi)
            }
        })
    }
}

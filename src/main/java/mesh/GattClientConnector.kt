package mesh

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.callbacks.AppLog

/** Connects to BLE devices as a GATT client and records the connections in [tracker]. */
class GattClientConnector(private val context: Context, private val tracker: BluetoothConnectionTracker) {
    val adapter: BluetoothAdapter?
        get() = context.getSystemService(BluetoothManager::class.java)?.adapter

    /** Connects to [device]; once connected, [onConnected] (if any) gets the GATT handle. */
    @SuppressLint("MissingPermission")
    fun connectToDevice(device: BluetoothDevice, rssi: Int, onConnected: ((BluetoothGatt) -> Unit)?) {
        val address = device.address
        tracker.updateRssi(address, rssi)
        AppLog.info("Connecting to $address (RSSI $rssi)")
        device.connectGatt(context, false, object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    tracker.connectedDevices[address] = DeviceConnection(device, gatt, rssi, true)
                    onConnected?.invoke(gatt)
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    tracker.removeConnection(address)
                }
            }
        })
    }
}

package mesh

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt

/** A connected BLE device: its GATT handle (null until connected), last signal and whether we are the client. */
data class DeviceConnection(
    val device: BluetoothDevice,
    val gatt: BluetoothGatt?,
    val rssi: Int,
    val isClient: Boolean
) {
    val isConnected: Boolean get() = gatt != null
}

package app.ble.advertise

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import routing.PacketEvent

/**
 * Represents a request to broadcast a routed packet to connected peers.
 */
data class BroadcastRequest(
    val routed: PacketEvent,
    val gattServer: BluetoothGattServer?,
    val characteristic: BluetoothGattCharacteristic?,
)

package mesh

import java.util.concurrent.ConcurrentHashMap

/** The BLE devices the mesh is connected to, by address, and the last signal seen from each device. */
class BluetoothConnectionTracker {
    val connectedDevices = ConcurrentHashMap<String, DeviceConnection>()
    private val rssiByAddress = ConcurrentHashMap<String, Int>()

    fun updateRssi(address: String, rssi: Int) {
        rssiByAddress[address] = rssi
    }

    fun getRssi(address: String): Int? = rssiByAddress[address]

    /** Forgets the connection to [address] and closes its GATT handle. */
    fun removeConnection(address: String) {
        connectedDevices.remove(address)?.gatt?.close()
    }
}

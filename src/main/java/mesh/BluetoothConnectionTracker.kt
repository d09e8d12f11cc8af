package mesh

import android.bluetooth.BluetoothDevice
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The BLE devices the mesh is connected to, by address, and the last signal seen from each device. */
class BluetoothConnectionTracker {
    val connectedDevices = ConcurrentHashMap<String, DeviceConnection>()
    private val rssiByAddress = ConcurrentHashMap<String, Int>()

    // Mesh routing: which peer each device address carries, and the devices subscribed
    // to our GATT server's notifications.
    val addressPeerMap = ConcurrentHashMap<String, String>()
    val subscribedDevices = CopyOnWriteArrayList<BluetoothDevice>()

    /** The client connections, as the RSSI monitor reads them. */
    val peers: Map<String, DeviceConnection> get() = connectedDevices

    fun updateRssi(address: String, rssi: Int) {
        rssiByAddress[address] = rssi
    }

    fun getRssi(address: String): Int? = rssiByAddress[address]

    /** Forgets the connection to [address] and closes its GATT handle. */
    fun removeConnection(address: String) {
        connectedDevices.remove(address)?.gatt?.close()
    }
}

package mesh

import android.content.Context

/** The mesh's BLE connections: the client [connector] and the [connectionTracker] it records them in. */
class BluetoothConnectionManager(context: Context) {
    val connectionTracker = BluetoothConnectionTracker()
    val connector = GattClientConnector(context.applicationContext, connectionTracker)
}

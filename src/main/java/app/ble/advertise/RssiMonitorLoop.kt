/*
 * While the advertiser runs, requests a remote RSSI read every 5 seconds from each connected peer
 * that has a GATT handle, logging failures per peer.
 */
package app.ble.advertise

import app.callbacks.AppLog
import kotlinx.coroutines.delay

suspend fun BleAdvertiser.rssiMonitorLoop() {
    while (running) {
        try {
            val peersToCheck = connections.peers.toMap().values.filter { it.isConnected && it.gatt != null }
            for (peerConn in peersToCheck) {
                try {
                    AppLog.info("Requesting RSSI from ${peerConn.device.address}")
                    peerConn.gatt?.readRemoteRssi()
                } catch (e: Exception) {
                    AppLog.error("Failed to request RSSI from ${peerConn.device.address}: ${e.message}")
                }
            }
            delay(5000)
        } catch (e: Exception) {
            AppLog.error("Error in RSSI monitoring: ${e.message}")
            // Also waits after an error, so a failing pass does not spin the loop.
            delay(5000)
        }
    }
}

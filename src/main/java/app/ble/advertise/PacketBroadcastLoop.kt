/*
 * Sends packets one at a time, each in its own coroutine on the broadcaster's scope, 20 ms apart,
 * and reports progress when a transfer id is given. The loop stops early once the caller's scope
 * is inactive or the transfer is marked cancelled.
 */
package app.ble.advertise

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import com.pelrofen.zemzeme.protocol.ZemzemePacket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import routing.PacketEvent

internal suspend fun broadcastPackets(
    sendPacketScope: CoroutineScope,
    packets: List<ZemzemePacket>,
    transferId: String?,
    packetBroadcaster: P2PController,
    gattServer: BluetoothGattServer,
    rxCharacteristic: BluetoothGattCharacteristic,
    relayAddress: String? = null,
) {
    var packetCount = 0

    for (packet in packets) {
        if (!sendPacketScope.isActive) {
            break
        }
        // A transfer with no entry counts as not cancelled, since null == true is false.
        if (transferId != null && packetBroadcaster.activeTransfers[transferId]?.isCancelled == true) {
            break
        }

        val routedFragment =
            PacketEvent(
                packet = packet,
                transferId = transferId,
                relayAddress = relayAddress,
            )
        // Not awaited, so progress counts follow the loop's pacing, not send completion.
        packetBroadcaster.scope.launch {
            packetBroadcaster.sendPacket(
                routed = routedFragment,
                gattServer = gattServer,
                characteristic = rxCharacteristic,
            )
        }

        delay(20)

        if (transferId != null) {
            packetCount++
            TransferProgress.report(
                sent = packetCount,
                total = packets.size,
                fragmentID = transferId,
            )

            // True only after the last packet with no early break; with 4 packets, completion is
            // published after the fourth.
            if (packetCount == packets.size) {
                TransferProgress.scope.launch {
                    TransferProgress.publish(transferId, packets.size, packets.size, complete = true)
                }
            }
        }
    }
}

/*
 * Emits one TransferProgressEvent on the shared progress flow, suspending for as long as the emit
 * does.
 */
package app.ble.advertise

internal class TransferProgressEmitter(
    private val transferId: String,
    private val sent: Int,
    private val total: Int,
    private val completed: Boolean
) {
    suspend fun run() {
        GattRepositoryHolder.progressEvents.emit(TransferProgressEvent(transferId, sent, total, completed))
    }
}

/*
 * Defines the progress event, along with a shared scope that publishes reports without blocking
 * the caller.
 */
package app.ble.advertise

import kotlinx.coroutines.launch

internal data class TransferProgressEvent(
    val transferId: String,
    val sent: Int,
    val total: Int,
    val completed: Boolean
)

/** Where the fragment loop reports a transfer's progress: each report goes out on [GattRepositoryHolder.progressEvents]. */
internal object TransferProgress {
    /**
     * Parallelism is limited to one, so launched reports run one at a time, and the SupervisorJob
     * keeps one failed emit from cancelling the others.
     */
    val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Default.limitedParallelism(1))

    fun report(sent: Int, total: Int, fragmentID: String) {
        // Fire-and-forget, and every report is marked not complete.
        scope.launch { publish(fragmentID, sent, total, complete = false) }
    }

    suspend fun publish(transferId: String, sent: Int, total: Int, complete: Boolean) {
        TransferProgressEmitter(transferId, sent, total, complete).run()
    }
}

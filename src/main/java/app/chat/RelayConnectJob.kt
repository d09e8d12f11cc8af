/*
 * Collects the mesh service's connected-peer flow into a MeshEventHandler until the scope ends;
 * any exception, including cancellation, stops collection silently.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

class RelayConnectJob(val viewModel: ChatViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.meshService.connectedPeers.collect(MeshEventHandler(viewModel, 0))
        } catch (e: Exception) {
            // failures while collecting are ignored
        }
    }
}

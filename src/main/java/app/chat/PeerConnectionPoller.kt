package app.chat

import android.app.Application
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.p2p.P2PManager

/**
 * Re-checks every 2 seconds whether the local p2p node is connected to the peer behind
 * [transportKey] and writes the result to [connected]. Keys without the "p2p:" prefix count as
 * not connected.
 */
internal fun pollPeerConnection(
    viewModel: ChatViewModel,
    transportKey: String,
    connected: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    while (true) {
        // Reset each round, so a non-p2p key, a null node or a failing check all report false.
        var isConnected = false
        if (transportKey.startsWith("p2p:")) {
            val peerId = transportKey.removePrefix("p2p:")
            try {
                // The node is looked up every round rather than cached; a null node counts as not
                // connected.
                val node = P2PManager.getInstance(viewModel.getApplication<Application>()).getNode().p2pNode
                if (node != null) {
                    isConnected = node.isConnected(peerId)
                }
            } catch (e: Exception) {
                // Treated as not connected.
            }
        }
        connected.value = isConnected
        // The loop stops only when the coroutine is cancelled, which can happen here.
        delay(2000)
    }
}

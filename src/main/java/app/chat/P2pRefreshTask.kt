/*
 * Resets the view model's connection state and then refreshes the shared P2P node; any exception
 * is logged as a warning instead of thrown.
 */
package app.chat

import app.callbacks.AppLog
import app.p2p.P2PManager

suspend fun P2pRefreshTask(viewModel: ChatViewModel) {
    try {
        val p2p = P2PManager.getInstance(viewModel.getApplication())
        viewModel.connectionState.reset()
        p2p.getNode().refresh()
        AppLog.info("P2P refresh triggered")
    } catch (e: Exception) {
        AppLog.warn("P2P refresh failed: ${e.message}")
    }
}

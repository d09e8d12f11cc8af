/*
 * Asks the shared P2P node to connect and swallows any exception it throws.
 */
package app.chat

import app.p2p.P2PManager

suspend fun P2pConnectTask(viewModel: ChatViewModel) {
    try {
        P2PManager.getInstance(viewModel.getApplication()).getNode().connect()
    } catch (e: Exception) {}
}

/*
 * Opens a chat for a tapped mention. Text containing "@" is matched to a peer ID by display name,
 * while anything else goes to the nickname router; onDone runs only when a chat is opened.
 */
package app.chat

import androidx.compose.runtime.MutableState

class MentionResolver(
    val mention: String,
    val viewModel: ChatViewModel,
    val onDone: () -> Unit,
    val peerNames: MutableState<Map<String, String>>
) : Function0<Unit> {
    override fun invoke() {
        if (mention.contains("@")) {
            // Only the part after the first "@" is used, so "x@y@z" becomes "y@z"; the first peer
            // with that exact name wins, and with no match nothing happens.
            val visibleName = mention.substringAfter("@")
            val peerID = peerNames.value.entries.firstOrNull { it.value == visibleName }?.key
            if (peerID != null) {
                viewModel.startPrivateChat(peerID)
                onDone.invoke()
            }
        } else {
            viewModel.nicknameRouter.openChat(mention)
            onDone.invoke()
        }
    }
}

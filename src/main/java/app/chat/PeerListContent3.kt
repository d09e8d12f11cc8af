/*
 * Adds up to two items to a p0.f_2 receiver: first a pinned-message item built from pinnedMessage,
 * then a session item built from sessionKey and sessionTimestamp.
 */
package app.chat

import app.model.ChatMessage
import app.model.MessageType2

class PeerListContent3(
    val ownerId: Long,
    val sessionTimestamp: Long,
    val onSelect: () -> Unit,
    val pinnedMessage: ChatMessage?,
    val sessionKey: String,
    val viewModel: ChatViewModel,
    val avatarInfo: v1.i0_2,
) : Function1<p0.f_2, Unit> {

    override fun invoke(p1: p0.f_2) {
        // Only a pinned message of type Message gets an item.
        pinnedMessage
                ?.takeIf { it.type == MessageType2.Message }
                ?.let { pinned ->
                    p0.f_2.k(
                        p1,
                        null,
                        S0.d_2(
                            -855527315,
                            ChatItemBuilder(ownerId, avatarInfo, pinned, onSelect),
                            true),
                        3)
                }
        // With no pinned message the sender is null, so the session item is skipped only when
        // activeSender.value is also null.
        if (pinnedMessage?.sender != viewModel.activeSender.value) {
            p0.f_2.k(
                p1,
                null,
                S0.d_2(
                    -1405579005,
                    ChatItemBuilder(sessionKey, sessionTimestamp, viewModel, onSelect),
                    true),
                3)
        }
    }
}

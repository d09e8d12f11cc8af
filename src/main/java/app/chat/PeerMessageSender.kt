/*
 * Adapts a four-string callback to the repository's send, passing content, peer id, recipient
 * nickname and message id in that order.
 */
package app.chat

import app.ble.advertise.GattRepositoryHolder

class PeerMessageSender(
    private val session: InputSuggestionsHolder,
    private val messageRepository: GattRepositoryHolder
) : (String, String, String, String) -> Unit {
    override fun invoke(content: String, peerIdParam: String, recipientNicknameParam: String, messageId: String) {
        messageRepository.send(content, peerIdParam, recipientNicknameParam, messageId)
    }
}

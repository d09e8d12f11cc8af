package app.chat

import com.pelrofen.zemzeme.geohash.ChannelID

class ChannelSelectAction2 internal constructor(
	private val kind: Int,
	private val viewModel: ChatViewModel,
	private val peerID: String,
	private val onDone: () -> Unit,
) : Function0<Unit> {
	// kind 0 opens a private chat from the mesh channel, any other kind selects the peer directly
	override operator fun invoke() {
		when (kind) {
			0 -> {
				// Mesh is selected before the private chat opens, and onDone runs last in both
				// branches.
				viewModel.privateChatRequested = true
				viewModel.notifications.setUnreadTotal(0)
				viewModel.selectChannel(ChannelID.Mesh)
				viewModel.openPrivateChat(peerID)
				onDone()
			}
			else -> {
				viewModel.selectPeer(peerID)
				onDone()
			}
		}
	}
}

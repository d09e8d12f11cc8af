package app.chat

import com.pelrofen.zemzeme.geohash.ChannelID
import kotlinx.coroutines.flow.FlowCollector

/** Feeds the location channel manager's flows into the view model: [kind] 0 the selected channel, 1 the teleported flag. */
class ChatStateCollector(private val viewModel: ChatViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> viewModel.selectChannel(value as ChannelID)
            else -> viewModel.isTeleported.value = value as Boolean
        }
    }
}

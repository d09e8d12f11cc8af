package app.chat

import com.pelrofen.zemzeme.geohash.ChannelID
import kotlinx.coroutines.flow.FlowCollector

/** Feeds the location channel manager's selection into the location-channel view model ([kind] 0): it joins the channel chosen. */
class ChannelFlowCollector(private val viewModel: GeohashViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val channel = value as ChannelID
        // The chat's own selection (ChatViewModel.selectChannel) may have joined it already.
        if ((channel as? ChannelID.Location)?.channel?.geohash != viewModel.getCurrentGeohash()) viewModel.joinChannel(channel)
    }
}

package app.chat

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the available location channels of the location manager.
 */
class ChannelCollectJob(
    private val owner: ChatViewModel2
) {
    suspend fun run() {
        val loc = owner.locationManager
        val channelsFlow = loc?.availableChannels
        // A newer channel list cancels the handler still running for the older one.
        channelsFlow?.collectLatest { GlobalPresenceBroadcaster.broadcast(owner, it) }
    }
}

/*
 * Collects the selected channel's flow, returning early if the manager or channel is null.
 */
package app.chat

suspend fun GeohashViewModel.LocationChannelCollector() {
    val channelManager = locationChannelManager ?: return
    val selectedChannel = channelManager.getSelectedChannel() ?: return
    selectedChannel.collect(
        ChannelFlowCollector(this, 0)
    )
}

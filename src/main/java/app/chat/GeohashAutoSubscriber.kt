/*
 * Collects lists of geohash channels and subscribes the P2P transport to the first one at AREA
 * level. It acts only when auto-subscribe is on in the nearby settings, the P2P manager is
 * RUNNING, and that geohash is not already the selected location channel. Failures are logged and
 * not rethrown.
 */
package app.chat

import app.callbacks.AppLog
import app.support.LogUtils
import app.p2p.ConnectionState2
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import kotlinx.coroutines.flow.FlowCollector

class GeohashAutoSubscriber(private val viewModel: GeohashViewModel) : FlowCollector<List<GeohashChannel>> {
    override suspend fun emit(value: List<GeohashChannel>) = subscribeNearby(value)

    suspend fun subscribeNearby(value: List<GeohashChannel>) {
        // An empty list, or one with no AREA channel, ends the call here.
        val geohash = value.firstOrNull { it.level == GeohashChannelLevel.AREA }?.geohash ?: return
        val preferences = viewModel.p2pConfig
        val nostrSender = viewModel.p2pTransport
        val settings = preferences.nearbySettings
        if (!settings.autoSubscribe || viewModel.p2pManager.state.value != ConnectionState2.RUNNING) {
            return
        }
        val selected = viewModel.chatState.selectedChannel.value
        if (selected is ChannelID.Location && selected.channel.geohash == geohash) {
            return
        }
        try {
            // subscribe runs only for a missing topic, while resubscribe follows in both cases.
            if (!nostrSender.hasTopic(geohash)) {
                nostrSender.subscribe(geohash)
            }
            nostrSender.resubscribe(geohash)
            AppLog.info("Auto-subscribed to nearby geo P2P topic: $geohash")
        } catch (e: Exception) {
            LogUtils.logFailure(e, StringBuilder("Failed auto-subscription to nearby geo: "))
        }
    }
}

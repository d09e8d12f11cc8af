/*
 * Subscribes the P2P transport to relevant geohash topics whenever a connection state is emitted.
 * Each emitted state goes through emit into subscribeGroups. That method acts only on RUNNING with
 * P2P enabled in config. It gathers group topics, geohash topics, the selected location channel
 * and an AREA-level channel into one ordered, deduplicated set, then joins, subscribes and marks
 * each topic in turn.
 */
package app.chat

import app.callbacks.AppLog
import app.p2p.ConnectionState2
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import kotlinx.coroutines.flow.FlowCollector
import app.support.LogUtils

class P2pSubscriptionCollector(
    private val viewModelHolder: ChatViewModel2
) : FlowCollector<ConnectionState2> {

    suspend fun subscribeGroups(context: ConnectionState2) {
        if (context != ConnectionState2.RUNNING || !viewModelHolder.p2pConfig.load().enabled) {
            return
        }
        // LinkedHashSet drops a geohash that appears in several sources while keeping first-seen
        // order for the log and for subscribing.
        val topics = LinkedHashSet<String>()
        val viewModel = viewModelHolder.chatState
        topics.addAll(viewModel.groupTopics.value)
        topics.addAll(viewModel.geohashTopics.value)
        val selected = viewModel.selectedChannel.value
        if (selected is ChannelID.Location) {
            topics.add(selected.channel.geohash)
        }
        viewModelHolder.locationManager?.let { mgr ->
            mgr.availableChannels.value?.let { channels ->
                val building = channels.firstOrNull { it.level == GeohashChannelLevel.AREA }
                if (building != null) {
                    topics.add(building.geohash)
                }
            }
        }
        AppLog.info("P2P node ready - subscribing to ${topics.size} groups: $topics")
        topics.forEach { geohash ->
            try {
                viewModelHolder.p2pTransport.let { sender ->
                    // Join the topic first if the node has not joined it yet
                    if (!sender.isJoined(geohash)) {
                        sender.join(geohash)
                    }
                    // Runs on every pass even for topics already joined; markSubscribed is reached
                    // only if subscribe did not throw.
                    sender.subscribe(geohash)
                    sender.markSubscribed(geohash)
                    AppLog.info("Subscribed to P2P topic for group: $geohash")
                }
            } catch (err: Exception) {
                LogUtils.logFailure(err, StringBuilder("Failed P2P subscription for $geohash: "))
            }
        }
    }

    override suspend fun emit(value: ConnectionState2) {
        subscribeGroups(value)
    }
}

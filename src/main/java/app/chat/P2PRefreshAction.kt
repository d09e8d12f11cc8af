/*
 * Builds a suspend block that, when launched in a coroutine, logs the request and asks the view
 * model's P2P transport to refresh this location's geohash.
 */
package app.chat

import app.callbacks.AppLog
import com.pelrofen.zemzeme.geohash.ChannelID
import kotlinx.coroutines.CoroutineScope

fun P2PRefreshAction(
    location: ChannelID.Location,
    viewModel: GeohashViewModel,
): suspend CoroutineScope.() -> Unit = {
    val geohash = location.channel.geohash
    AppLog.log("Manual P2P refresh triggered for: $geohash")
    viewModel.p2pTransport.refreshGeohash(geohash)
}

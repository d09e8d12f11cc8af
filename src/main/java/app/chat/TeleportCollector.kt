/*
 * Feeds the teleported flow into a ChatStateCollector, returning early when the manager or the
 * flow is null.
 */
package app.chat

import com.pelrofen.zemzeme.geohash.LocationChannelManager

suspend fun ChatViewModel.teleportCollector() {
    val manager: LocationChannelManager = locationChannelManager ?: return
    val teleported = manager.getTeleported() ?: return
    teleported.collect(ChatStateCollector(this, 1))
}

/*
 * Subscribes a view model to the geohash of a location channel over Nostr and over P2P. invoke
 * casts the channel to ChannelID.Location and skips a blank geohash or one spelled "null". It then
 * stores a new subscription id on the view model. With Nostr enabled it subscribes to geohash
 * events and to gift wraps for an identity derived from the geohash, and registers an alias for
 * that identity. The P2P steps run only when P2P is enabled and the manager is RUNNING, and their
 * failures are logged, not thrown.
 */
package app.chat

import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.nostr.GeohashAliasRegistry
import com.pelrofen.zemzeme.nostr.NostrIdentityBridge
import kotlinx.coroutines.CoroutineScope
import app.callbacks.AppLog
import app.p2p.ConnectionState2
import app.p2p.subscribeTopic

class GeohashSubscriptionCoroutine(
    private val channelId: ChannelID,
    private val viewModel: GeohashViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any other ChannelID kind makes this cast throw ClassCastException.
        val channel = (channelId as ChannelID.Location).channel
        val normalized = channel.geohash
        if (normalized.isBlank() || normalized == "null") {
            AppLog.warn("Skipping Nostr/P2P subscribe for invalid geohash: '$normalized'")
            return
        }

        // The shared counter makes each call unique, for example "geohash-u4pru-7", and is read
        // before the DM id so the two never share a number.
        val sub = "geohash-$normalized-${viewModel.subscriptionCounter.incrementAndGet()}"
        viewModel.geohashSubscriptionId = sub

        val repo = viewModel.transportSettings

        // --- Nostr path ---
        if (repo.getConfig().nostrEnabled) {
            // One hour back: 3,600,000 ms; the relay request is also capped at 200 events.
            val since = System.currentTimeMillis() - 3_600_000L
            viewModel.relayManager.subscribeGeohash(
                normalized,
                since,
                200,
                sub,
                NostrEventHandler(viewModel, normalized, 1)
            )

            // Ephemeral DM identity for this geohash
            val dmIdentity = NostrIdentityBridge.deriveIdentity(
                normalized,
                viewModel.identityContext()
            )

            val dmSub = "geo-dm-$normalized-${viewModel.subscriptionCounter.incrementAndGet()}"
            viewModel.dmSubscriptionId = dmSub

            // Two days back: 48 × 60 × 60 × 1000 = 172,800,000 ms.
            val dmSince = System.currentTimeMillis() - 48 * 60 * 60 * 1000L

            viewModel.relayManager.subscribeGiftWraps(
                dmIdentity.publicKeyHex,
                dmSince,
                dmSub,
                GiftWrapHandler(viewModel, normalized, dmIdentity, 1)
            )

            // Alias key is "nostr_" plus the first 16 hex characters of the public key, mapped to
            // the full key.
            GeohashAliasRegistry.put("nostr_${dmIdentity.publicKeyHex.take(16)}",
                dmIdentity.publicKeyHex)
        }

        // --- P2P path ---
        if (!repo.getConfig().p2pEnabled ||
            viewModel.p2pManager.state.value != ConnectionState2.RUNNING
        ) {
            return
        }

        // A throw at any step skips the rest; steps that already ran stay in effect.
        try {
            val proxy = viewModel.p2pTransport

            proxy.subscribeTopic(normalized)
            AppLog.debug("Subscribed to P2P topic: $normalized")

            proxy.discoverPeers(normalized)
            AppLog.debug("Started P2P peer discovery for: $normalized")

            proxy.startContinuousRefresh(normalized)
            AppLog.debug("Started continuous P2P refresh for: $normalized")

            // Falls back to "anon" when the view model has no nickname.
            val nickname = viewModel.nickname() ?: "anon"
            proxy.broadcastPresence(
                normalized,
                nickname,
                false
            )
            AppLog.debug("Broadcast P2P presence to: $normalized")
        } catch (e: Exception) {
            AppLog.error("Failed to subscribe/discover P2P topic: ${e.message}", e)
        }
    }
}

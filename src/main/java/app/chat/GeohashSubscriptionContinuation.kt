/*
 * Feeds every P2P manager state into a P2pSubscriptionCollector, suspending while collecting.
 */
package app.chat

internal suspend fun subscribeGeohashes(viewModel: GeohashViewModel) {
    viewModel.p2pManager.state.collect(P2pSubscriptionCollector(viewModel))
}

package app.chat

internal suspend fun subscribeGeohashes(viewModel: GeohashViewModel) {
    // Every relay state change goes to a P2pSubscriptionCollector for this view model.
    viewModel.relayHolder.get().relayState.collect(P2pSubscriptionCollector(viewModel))
}

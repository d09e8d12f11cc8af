package app.chat

private suspend fun ChannelManager.delayedTopicSubscribe(groupHash: String, topic: String) {
    // Suspends T5.d_2.b.f() plus 500 ms before subscribing.
    kotlinx.coroutines.delay(T5.d_2.b.f() + 500)
    nostrSender.subscribeToTopic(groupHash, topic, false)
}

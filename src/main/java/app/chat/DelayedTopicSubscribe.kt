package app.chat

private suspend fun ChatViewModel2.delayedTopicSubscribe(groupHash: String, topic: String) {
    // Suspends a random time plus 500 ms before subscribing.
    kotlinx.coroutines.delay(kotlin.random.Random.nextLong(500) + 500)
    p2pTransport.subscribe(groupHash, topic, false)
}

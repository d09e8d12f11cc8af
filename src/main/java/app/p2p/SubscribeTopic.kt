/*
 * Subscribes to a topic, adds it to the topic list and state map, announces it and starts
 * background discovery. The topic is marked as subscribing first and gets an error state if the
 * subscription fails or throws.
 */
package app.p2p

import app.callbacks.AppLog
import kotlinx.coroutines.launch

suspend fun NostrSender.subscribeTopic(topic: String): Result<Unit> {
    return try {
        // This check comes before markSubscribing, so a stopped node leaves no subscribing mark.
        if (node.state.value != ConnectionState2.RUNNING) {
            return Result.failure(Exception("P2P node not running"))
        }

        markSubscribing(topic)

        val result = node.subscribe(topic)
        if (result.isFailure) {
            val errorMessage = result.exceptionOrNull()?.message ?: "Subscription failed"
            setTopicError(topic, errorMessage)
            return result
        }

        // Add to topics list if not already present
        val currentTopics = _topics.value.toMutableList()
        if (currentTopics.none { it.name == topic }) {
            currentTopics.add(TopicInfo(name = topic))
            _topics.value = currentTopics
            updateTopicStats()
        }

        // Initialize topic state
        addTopicState(topic)

        node.announce(topic)

        // Discovery runs in scope, so this call returns without waiting for its thirty seconds of
        // rounds.
        scope.launch {
            discoverTopic(topic)
        }

        AppLog.info("Subscribed to topic: $topic")
        Result.success(Unit)
    } catch (e: Exception) {
        AppLog.error("Failed to subscribe to $topic: ${e.message}")
        setTopicError(topic, e.message ?: "Subscription failed")
        Result.failure(e)
    }
}

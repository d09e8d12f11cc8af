/*
 * Unsubscribes from a topic and removes it from the topic list, the stats and the state map. It
 * returns failure if any step throws.
 */
package app.p2p

import app.callbacks.AppLog

suspend fun NostrSender.unsubscribeTopic(topic: String): Result<Unit> {
    return try {
        node.unsubscribe(topic)

        // Remove from topics list
        val currentTopics = _topics.value.toMutableList()
        // An unknown topic removes nothing, but the list is still reassigned and the stats are
        // recomputed.
        currentTopics.removeAll { it.name == topic }
        _topics.value = currentTopics
        updateTopicStats()

        // Remove from topic states
        removeTopicState(topic)

        AppLog.info("Unsubscribed from topic: $topic")
        Result.success(Unit)
    } catch (e: Exception) {
        AppLog.error("Failed to unsubscribe from $topic: ${e.message}")
        Result.failure(e)
    }
}

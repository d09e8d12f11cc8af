/*
 * Publishes a message to a topic after checking that the node is running, then subscribes to and
 * announces the topic, adds it to the topic list and stores a copy of the message as outgoing.
 * Failures come back as a Result and are not thrown.
 */
package app.p2p

import app.callbacks.AppLog

suspend fun NostrSender.publishMessage(topic: String, message: String): Result<Unit> {
    return try {
        if (node.state.value != ConnectionState2.RUNNING) {
            return Result.failure(Exception("P2P node not running"))
        }

        AppLog.info("Ensuring subscription for $topic before publishing...")
        // A failed subscription stops the call before anything is published.
        val subResult = node.subscribe(topic)
        if (subResult.isFailure) {
            val subError = subResult.exceptionOrNull()
            return Result.failure(Exception("Failed to subscribe to $topic: ${subError?.message}"))
        }

        AppLog.info("Triggering DHT discovery for $topic...")
        node.announce(topic)

        val currentTopics = _topics.value.toMutableList()
        // The topic is added only if it is not listed yet, so repeated publishes keep one entry
        // and skip the stats update.
        if (currentTopics.none { it.name == topic }) {
            currentTopics.add(TopicInfo(name = topic))
            _topics.value = currentTopics
            updateTopicStats()
        }

        val publishResult = node.publish(topic, message)

        if (publishResult.isSuccess) {
            // Uses "unknown" as the sender when the local peer id is not yet known.
            val senderId = node.localPeerId.value ?: "unknown"
            val sentMessage = TopicMessage(
                timestamp = System.currentTimeMillis(),
                topicName = topic,
                senderID = senderId,
                content = message,
                isOutgoing = true
            )
            storeMessage(topic, sentMessage)

            AppLog.info("Published to $topic: ${message.take(50)}...")
            Result.success(Unit)
        } else {
            // The failed publish result is returned unchanged, and no message is stored.
            publishResult
        }
    } catch (e: Exception) {
        AppLog.error("Failed to publish to $topic: ${e.message}")
        Result.failure(e)
    }
}

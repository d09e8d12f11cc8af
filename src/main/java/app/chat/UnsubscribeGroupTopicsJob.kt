/*
 * Drops a removed group's P2P topic as a coroutine body. It gets the node from the application's
 * P2PManager, takes the NostrSender for that node, and, only if the sender has the group's topic,
 * unsubscribes and then removes the topic's state.
 */
package app.chat

import android.app.Application
import app.callbacks.AppLog
import app.p2p.NostrSender
import app.p2p.P2PManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Leaves the P2P topic of a removed group [groupKey] (the reverse of subscribeGroupTopics). */
class UnsubscribeGroupTopicsJob(
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val groupKey: String,
    private val viewModel: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception is caught and logged, and nothing is rethrown to the calling scope.
        try {
            val node = P2PManager.getInstance(viewModel.getApplication<Application>()).getNode()
            val sender = NostrSender.getInstance(viewModel.getApplication<Application>(), node)
            if (!sender.hasTopic(groupKey)) return
            sender.unsubscribe(groupKey)
            sender.removeTopicState(groupKey)
            AppLog.d("Unsubscribed P2P topics for removed group: $groupKey")
        } catch (e: Exception) {
            AppLog.e("Failed to unsubscribe P2P topics: ${e.message}")
        }
    }
}

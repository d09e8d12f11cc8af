/*
 * Subscribes a new group's hash to P2P topics from a coroutine started in the ViewModel scope, so
 * the call returns at once. Any exception is logged and not thrown again.
 */
package app.chat

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.callbacks.AppLog
import app.p2p.AppPreferences
import app.p2p.ConnectionState2
import app.p2p.NostrSender
import app.p2p.P2PManager
import kotlinx.coroutines.launch

/** Subscribe P2P topics for a newly created group. */
internal fun ChatViewModel.subscribeGroupTopics(groupHash: String) {
    viewModelScope.launch {
        try {
            val node = P2PManager.getInstance(getApplication<Application>()).getNode()
            // If the node is not RUNNING, or the stored preferences have P2P disabled, the
            // coroutine ends without logging anything.
            if (node.state.value != ConnectionState2.RUNNING) return@launch
            val appPrefs = AppPreferences(getApplication<Application>())
            if (!appPrefs.load().enabled) return@launch

            val nostrSender = NostrSender.getInstance(getApplication<Application>(), node)
            // The hash is first subscribed and then added as a topic.
            nostrSender.subscribe(groupHash)
            nostrSender.addTopic(groupHash)
            AppLog.d("Subscribed P2P topics for new group: ${groupHash}")
        } catch (e: Exception) {
            AppLog.e("Failed to subscribe P2P topics: ${e.message}")
        }
    }
}

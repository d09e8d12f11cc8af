/*
 * Every ten minutes, until the scope is cancelled, drops expired messages from the store and
 * resets its two tracking sets once they grow too large.
 */
package app.ble.advertise

import app.callbacks.AppLog
import app.store.MessageStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class CacheCleanupLoop(private val store: MessageStore) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // The wait comes first, so the first cleanup runs ten minutes after start.
            delay(600_000L)
            store.cleanupExpiredMessages()
            val deliveredSet = store.deliveredMessages
            // The limits are strict and the sets are cleared whole: 1000 entries stay, 1001
            // empties the set.
            if (deliveredSet.size > 1000) {
                AppLog.debug("Clearing delivered messages set (${deliveredSet.size} entries)")
                deliveredSet.clear()
            }
            val cachedSentSet = store.cachedMessagesSent
            if (cachedSentSet.size > 200) {
                AppLog.debug("Clearing cached messages sent tracking (${cachedSentSet.size} entries)")
                cachedSentSet.clear()
            }
        }
    }
}

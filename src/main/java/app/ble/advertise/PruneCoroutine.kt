/*
 * Every 300000 ms (five minutes), trims the deduplicator's maps and sets in place. Entries
 * timestamped before the cutoff are dropped first. processedIds is then cut back to 10000 and
 * loopGuardIds to 1000.
 */
package app.ble.advertise

import app.callbacks.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.PruneCoroutine(deduplicator: MessageDeduplicator) {
    while (isActive) {
        delay(300_000L)

        val now = System.currentTimeMillis()
        val cutoff = now - 300_000L

        val timestamps = deduplicator.timestamps
        val processed = deduplicator.processedIds

        // Clean up old entries from map
        val oldEntries = timestamps.filter { it.value < cutoff }.keys
        // Counts only keys that were also in processedIds, since remove returns true only then.
        val removedRecent = oldEntries.map { key ->
            timestamps.remove(key)
            processed.remove(key)
        }.count { it }
        var removed = removedRecent

        // Enforce LRU set size limit
        if (processed.size > 10000) {
            val excess = processed.size - 10000
            // Takes the first entries in iteration order; with 10250 ids, 250 are removed.
            val toRemove = processed.take(excess)
            processed.removeAll(toRemove.toSet())
            toRemove.forEach { id -> timestamps.remove(id) }
            removed += excess
        }

        val loopGuard = deduplicator.loopGuardIds
        if (loopGuard.size > 1000) {
            val loopExcess = loopGuard.size - 1000
            loopGuard.removeAll(loopGuard.take(loopExcess).toSet())
        }

        if (removed > 0) {
            AppLog.debug("Cleaned up ${removed} old processed messages")
        }
    }
}

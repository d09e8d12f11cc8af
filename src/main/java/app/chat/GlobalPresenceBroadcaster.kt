/*
 * Sends presence announcements to coarse geohash channels in an endless loop that ends only when
 * its coroutine is cancelled. Each round picks a 40–80 s budget. It then walks the channels one by
 * one, pausing a random 1–10 s before each broadcastPresence call, and sleeps off whatever is left
 * of the budget.
 */
package app.chat

import android.util.Log
import app.callbacks.AppLog
import com.pelrofen.zemzeme.geohash.GeohashChannel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlin.random.Random

object GlobalPresenceBroadcaster {
    suspend fun broadcast(viewModel: ChatViewModel2, channels: List<GeohashChannel>) {
        // Collect all valid geohashes once
        val allChannelGeohashes = channels
            .filter { (it.level.precision <= 5) }
            .map { it.geohash }
        // With no channel at precision 5 or below, it returns at once instead of looping.
        if (allChannelGeohashes.isEmpty()) return
        while (true) {
            // Total interval between 40s and 80s
            val totalIntervalMs = Random.nextLong(40_000L, 80_000L)
            // Sum of the per-channel delays of this round
            var elapsed = 0L
            try {
                 AppLog.log("💓 Broadcasting global presence to ${allChannelGeohashes.size} channels")
                allChannelGeohashes.forEach { geohash ->
                    val delayMs = Random.nextLong(1_000L, 10_000L)
                    delay(delayMs)
                    elapsed += delayMs
                    viewModel.broadcastPresence(geohash)
                }
            } catch (e: CancellationException) {
                // A newer channel list (collectLatest) cancels this round: not an error.
                throw e
            } catch (e: Exception) {
                Log.e("ChatViewModel", "Global presence heartbeat error: ${e.message}")
            }
            // Example: a 60 s budget with three pauses totalling 18 s leaves a 42 s wait; if the
            // pauses exceed the budget, it waits a fixed 10 s instead.
            val remaining = totalIntervalMs - elapsed
            if (remaining > 0) {
                delay(remaining)
            } else {
                delay(10_000L)
            }
        }
    }
}

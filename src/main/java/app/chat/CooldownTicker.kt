/*
 * Counts down to the elapsed-realtime deadline in countdown, updating display with whole seconds
 * left every half second, then zeroes both and clears status; a deadline of zero or less returns
 * at once and changes nothing.
 */
package app.chat

import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class CooldownTicker(
    private val countdown: MutableLongState,
    private val display: MutableIntState,
    private val status: MutableState<String>,
) {
    suspend fun run() {
        if (countdown.longValue <= 0L) return
        while (SystemClock.elapsedRealtime() < countdown.longValue) {
            // Rounds up so the last partial second still shows, e.g. 1200 ms left gives 1 + 1 = 2.
            val remaining = ((countdown.longValue - SystemClock.elapsedRealtime()) / 1000).toInt() + 1
            display.intValue = remaining
            delay(500)
        }
        display.intValue = 0
        countdown.longValue = 0L
        status.value = ""
    }
}

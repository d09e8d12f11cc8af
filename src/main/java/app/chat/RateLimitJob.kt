package app.chat

import android.os.SystemClock
import kotlinx.coroutines.delay

suspend fun rateLimitJob(
    requiredLength: Int,
    onAccepted: Function0<Unit>,
    textState: androidx.compose.runtime.MutableState<String>,
    failureCount: CountdownDisplay,
    cooldownCounter: CountdownDisplay,
    busyState: androidx.compose.runtime.MutableState<Boolean>,
    cooldownUntil: CountdownTimer,
) {
    // Runs only once the full code length is entered and failureCount is zero.
    if (textState.value.length == requiredLength && failureCount.count == 0) {
        if (PasscodeCheck.matches(textState.value)) {
            LockState.markUnlocked()
            onAccepted.invoke()
        } else {
            cooldownCounter.count = cooldownCounter.count + 1
            busyState.value = true
            // Five wrong attempts start a 30 second lockout
            if (cooldownCounter.count >= 5) {
                // elapsedRealtime is monotonic, so changing the wall clock cannot shorten the
                // lockout.
                cooldownUntil.until =
                    SystemClock.elapsedRealtime() + 30_000L
                // The counter resets, so another lockout needs five more misses.
                cooldownCounter.count = 0
            }
            // Input stays busy for 2.5 s before it is cleared.
            delay(2_500L)
            textState.value = ""
            busyState.value = false
        }
    }
}

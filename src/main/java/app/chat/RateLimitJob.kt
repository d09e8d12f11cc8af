/*
 * Checks an entered PIN once its length equals requiredLength and failureCount is zero. A match
 * unlocks the app and calls onAccepted. A miss raises cooldownCounter, marks the form busy for 2.5
 * seconds, then clears the text. Reaching the limit sets cooldownUntil 30 seconds past elapsed
 * realtime and resets the counter to zero.
 */
package app.chat

import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import app.lock.AppLock
import app.mesh.PinManager
import kotlinx.coroutines.delay

suspend fun rateLimitJob(
    requiredLength: Int,
    onAccepted: Function0<Unit>,
    textState: androidx.compose.runtime.MutableState<String>,
    failureCount: MutableIntState,
    cooldownCounter: MutableIntState,
    busyState: androidx.compose.runtime.MutableState<Boolean>,
    cooldownUntil: MutableLongState,
) {
    if (textState.value.length == requiredLength && failureCount.intValue == 0) {
        if (PinManager.verifyPin(textState.value)) {
            AppLock.markUnlocked()
            onAccepted.invoke()
        } else {
            cooldownCounter.intValue = cooldownCounter.intValue + 1
            busyState.value = true
            // Five wrong attempts start a 30 second lockout
            if (cooldownCounter.intValue >= 5) {
                cooldownUntil.longValue =
                    SystemClock.elapsedRealtime() + 30_000L
                cooldownCounter.intValue = 0
            }
            delay(2_500L)
            textState.value = ""
            busyState.value = false
        }
    }
}

package app.chat

import app.model.ChatMessage
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class GeohashLoadJob(
    val hapticFeedback: HapticFeedback,
    val onDone: ((ChatMessage) -> Unit)?,
    val target: ChatMessage,
    val loadingState: MutableState<Boolean>
) {
    suspend fun AwaitPointerEventScope.run() {
        // Its suspending calls go to the receiver itself: AwaitPointerEventScope restricts them to it.
        val scope = this
        while (true) {
            // Presses that child handlers have already consumed still start the timer.
            val down = awaitFirstDown(requireUnconsumed = false)
            // Loading is true only while waiting out the long-press timeout.
            loadingState.value = true
            val timeout = scope.viewConfiguration.longPressTimeoutMillis
            val result = withTimeoutOrNull(timeout, FetchJob(down, null))
            loadingState.value = false
            // A result within the timeout means the press ended early: wait for the next one
            if (result != null) {
                continue
            }
            // Reached only when the pointer is still held after the timeout.
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onDone?.invoke(target)

            // Consume the rest of the gesture until no pointer is pressed any more
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                event.changes.forEach { item ->
                    item.consume()
                }
                val changes = event.changes
                // The loop ends when no change remains pressed. Every event up to then is
                // consumed, so other handlers never see the release.
                if (changes.isEmpty() || changes.none { it.pressed }) {
                    break
                }
            }
        }
    }
}

/*
 * Waits out a press inside one event scope: the loop reads main-pass events and stops once the
 * tracked pointer id is absent or no longer pressed.
 */
package app.chat

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

// Suspends until the given pointer is released or no longer reported
internal suspend fun PointerInputScope.awaitPointerRelease(pointer: PointerInputChange) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            val change = event.changes.firstOrNull { it.id == pointer.id }
            if (change == null || !change.pressed) break
        }
    }
}

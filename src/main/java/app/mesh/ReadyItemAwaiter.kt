package app.mesh

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.isSecondaryPressed

/**
 * Waits for a pointer event with the secondary button pressed in which every change has just gone down,
 * and returns the first change.
 */
object ReadyItemAwaiter {
    suspend fun AwaitPointerEventScope.awaitReadyItems(): PointerInputChange {
        while (true) {
            // The Main pass runs after descendants, so a press that a child consumed is rejected.
            val event = awaitPointerEvent(PointerEventPass.Main)
            if (event.buttons.isSecondaryPressed) {
                val changes = event.changes
                // Keeps waiting unless every change is unconsumed, pressed now and was not pressed
                // before.
                if (changes.filter { it.isConsumed || it.previousPressed || !it.pressed }.isEmpty()) {
                    return changes[0]
                }
            }
        }
    }
}

/*
 * Turns each drag delta into an update of a shared animated offset, launching one coroutine per
 * drag event. The new value is the current offset plus the delta. It is applied only if it stays
 * non-negative in left-to-right layouts, or non-positive in right-to-left ones.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DragHandler(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val layoutDirection: LayoutDirection,
    private val scope: CoroutineScope,
    private val mode: Int
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        val delta = dragAmount
        // For example, an offset of 10 with a drag of -15 gives -5, which is dropped in a
        // left-to-right layout.
        val updated = offset.value + delta
        val ltr = layoutDirection == LayoutDirection.Ltr
        // Only follow the drag while it stays on the allowed side for the layout direction
        if (if (ltr) updated >= 0f else updated <= 0f) {
            // Mode picks the suspend function that applies the value, and any mode other than 0 or
            // 1 goes to updateThreshold.
            when (mode) {
                0 -> scope.launch { updateScrollOffset(offset, updated) }
                1 -> scope.launch { swipeOffset(offset, updated) }
                else -> scope.launch { updateThreshold(offset, updated) }
            }
        }
    }
}

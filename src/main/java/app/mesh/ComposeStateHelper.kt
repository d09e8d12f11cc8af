/*
 * Wraps frame content in a Box that can open a popup menu on a secondary-button press, and shows
 * that popup while a MenuState is open. When enabled, ObservedStateFrame installs a pointer
 * handler that waits for a press through ReadyItemAwaiter, calls onStateChange, then opens the
 * state at the press position. Inside the same Box, ObservedStateContent reads the state's status
 * after frameContent and draws MenuPopup only while the status is MenuStatus.Open.
 */
package app.mesh

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import app.menu.MenuGestureKey
import app.menu.MenuPopup
import app.menu.MenuPositionProvider
import app.menu.MenuState
import app.menu.MenuStatus
import app.util.toPopupPosition

/**
 * Composable helpers that show a popup menu while a [MenuState] is open.
 */
object ComposeStateHelper {

    /** Shows the popup only while the state is open. */
    @Composable
    fun ObservedStateContent(
        state: MenuState,
        onState: () -> Unit,
        modifier: Modifier = Modifier,
        content: (Any) -> Unit
    ) {
        val status = state.status
        if (status !is MenuStatus.Open) return
        // Keyed on the status, so the position provider is rebuilt only when a new Open status
        // with its own position arrives.
        val positionProvider = remember(status) { MenuPositionProvider(toPopupPosition(status.position)) }
        MenuPopup(positionProvider, onState, content)
    }

    /** Wraps [frameContent] in a box that opens the menu on a secondary-button press when [enabled]. */
    @Composable
    fun ObservedStateFrame(
        state: MenuState,
        onState: () -> Unit,
        content: (Any) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean,
        onStateChange: () -> Unit,
        frameContent: @Composable () -> Unit
    ) {
        val boxModifier = if (enabled) {
            val openMenu = remember(state, onStateChange) {
                { position: Offset ->
                    onStateChange()
                    state.open(position)
                }
            }
            // The pointerInput block is keyed on the constant MenuGestureKey and is not restarted
            // when state or onStateChange change, so it reads the latest openMenu through this
            // holder.
            val currentOpenMenu = rememberUpdatedState(openMenu)
            modifier.pointerInput(MenuGestureKey) {
                awaitEachGesture {
                    val down = with(ReadyItemAwaiter) { awaitReadyItems() }
                    currentOpenMenu.value(down.position)
                }
            }
        } else {
            modifier
        }
        Box(modifier = boxModifier, propagateMinConstraints = true) {
            frameContent()
            ObservedStateContent(state, onState, content = content)
        }
    }
}

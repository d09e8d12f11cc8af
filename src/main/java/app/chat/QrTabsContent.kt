package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.action.UiActionHandler
import app.ui.compose.composeValue
import androidx.compose.runtime.mutableStateOf

/**
 * The QR sheet's tab content (the crossfade's body in BottomSheetTabs' first form): tab 0 shows [heading] over the
 * code in [qrState], tab 1 the scanner, whose codes go through the scan handler (UiActionHandler kind 6: the app's own
 * payloads to [onAction] and then [onClose], a peer's verification code to [viewModel]).
 */
@Suppress("UNCHECKED_CAST")
class QrTabsContent(
    val color: Long,
    val onAction: (Any?) -> Unit,
    val onClose: () -> Unit,
    val viewModel: ChatViewModel,
    val heading: String,
    val qrState: MutableState<Any?>,
) : Function3<Int, Composer, Int, Unit> {
    override fun invoke(tab: Int, composer: Composer, changed: Int) {
        when (tab) {
            0 -> BottomSheetTabsRow.qrTab(heading, qrState.value as String?, color, composer, 0)
            1 -> {
                // This form has no tab state of its own: the handler's "back to tab 0" lands in a state of its own.
                val shown = composeValue(composer) { remember { mutableStateOf<Any?>(1) } }
                BottomSheetTabsRow.scanTab(color, UiActionHandler(onAction, onClose, viewModel, shown, 6) as (Any?) -> Unit, composer, 0)
            }
        }
    }
}

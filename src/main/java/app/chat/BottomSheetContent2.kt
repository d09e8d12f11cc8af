/*
 * Builds a bottom sheet's body as a Box that holds a scrolling list with a top bar stacked on it.
 * The list content comes from BottomSheetItems, which is built from the sheet's state holders and
 * the view model and cached by remember. The top bar is composed after the list, so it is drawn
 * over it, and its opacity follows the progress state.
 */
package app.chat

import H0.h0_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.SheetTopBar

/**
 * Bottom sheet content: the item list, with the top bar drawn over it.
 */
class BottomSheetContent2(
    private val modifierState: LazyListState,
    private val title: MutableState<String>,
    private val callback: h0_2,
    private val subtitle: MutableState<String>,
    private val body: MutableState<String>,
    private val footer: MutableState<String>,
    private val listState: ChatViewModel,
    private val onAction: () -> Unit,
    private val icon: MutableState<Int>,
    private val color: MutableState<Int>,
    private val badge: MutableState<Int>,
    private val visible: MutableState<Boolean>,
    private val enabled: MutableState<Boolean>,
    private val progress: State<Float>
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The cached item content is rebuilt only when one of these twelve keys changes.
            // modifierState and progress are not keys.
            val items = remember(
                title, callback, subtitle, body, footer, listState,
                onAction, icon, color, badge, visible, enabled
            ) {
                BottomSheetItems(
                    title, callback, footer, listState, onAction, subtitle,
                    body, icon, color, badge, visible, enabled
                )
            }
            // The 64 dp top padding keeps the first item clear of the top bar, which the Box draws
            // over the list's top edge.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = modifierState,
                contentPadding = PaddingValues(top = 64.dp, bottom = 20.dp),
                content = items
            )
            // Reading progress.value here makes this call recompose when progress changes, so the
            // bar fades along with it.
            SheetTopBar(
                onAction,
                alpha = progress.value,
                title = { SheetTitle(listState, icon) },
                actions = ResourceIcons.barContent
            )
        }
    }
}

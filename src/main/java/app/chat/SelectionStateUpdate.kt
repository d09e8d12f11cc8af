package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// When the list has items, sets the flag and scrolls to the top.
public class SelectionStateUpdate(
    private val items: List<Any?>,
    private val scope: LazyListState,
    private val state: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope): Unit {
        // An empty list leaves the flag unchanged and scrolls nothing.
        if (items.isNotEmpty()) {
            // Set before the scroll, so it stays on even if the scroll is cancelled.
            state.value = true
            scope.animateScrollToItem(0)
        }
    }
}

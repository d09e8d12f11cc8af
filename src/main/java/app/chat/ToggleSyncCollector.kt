package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Scrolls the list to the top. When the flag is already on, this only happens while the pending flag is
// set; when it is off, it is switched on after the scroll.
public class ToggleSyncCollector(
    private val items: List<Any?>,
    private val syncer: LazyListState,
    private val enabledState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope): Unit {
        // An empty list leaves both flags untouched and scrolls nothing.
        if (items.isEmpty()) return
        // Read before the scroll, so whether the flag is switched on afterwards depends on its
        // value at the start, not on changes during the animation.
        val wasEnabled: Boolean = enabledState.value
        if (wasEnabled && !pendingState.value) return
        syncer.animateScrollToItem(0)
        if (!wasEnabled) {
            enabledState.value = true
        }
    }
}

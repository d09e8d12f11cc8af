package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

// Expands the sheet, then jumps to the last list item.
@OptIn(ExperimentalMaterial3Api::class)
public class LayoutHostUpdate(
    private val layoutHost: SheetState,
    private val scope: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope): Unit {
        // Suspends until the sheet has expanded, so the scroll starts only after that.
        layoutHost.expand()
        // The target index comes from the item count in the current layout info; an empty list
        // has no item to jump to.
        val count = scope.layoutInfo.totalItemsCount
        if (count > 0) scope.scrollToItem(count - 1)
    }
}

/*
 * Renders one row of a lazy list, choosing the row layout from the runtime type of
 * items[currentIndex]. Server and client items share one click path into SelectCountryAction with
 * the same selectedItem and expanded states, differing only in the 0 or 1 they pass; header items
 * send their id and name to onHeaderClick and are indented.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// ── GATT 设备列表条目 ──
@Composable
fun LazyItemScope.GattItemList(
    items: List<GattItem>,
    onHeaderClick: (String, String) -> Unit,
    selectedItem: MutableState<Any?>,
    expanded: MutableState<Any?>,
    currentIndex: Int,
) {
    // An index outside items throws here, so currentIndex must come from the same list's bounds;
    // an item of any other type renders no row.
    when (val item = items[currentIndex]) {
        is GattServerItem -> ListItem(
            headlineContent = { GattServerRow(item) },
            modifier = Modifier.clickable {
                // Picking a country makes it the selection and clears the search.
                SelectCountryAction(item, selectedItem, expanded, 0).invoke()
            },
        )
        is GattClientItem -> ListItem(
            headlineContent = { GattClientRow(item) },
            modifier = Modifier.clickable {
                // Same action as the server branch, but with 1 so the action can tell a client
                // pick from a server pick (0).
                SelectCountryAction(item, selectedItem, expanded, 1).invoke()
            },
        )
        is GattHeaderItem -> ListItem(
            headlineContent = { GattHeaderRow(item) },
            modifier = Modifier
                .clickable { onHeaderClick(item.id, item.name) }
                .padding(start = 24.dp),
        )
    }
}

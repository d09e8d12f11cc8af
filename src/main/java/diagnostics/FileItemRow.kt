/*
 * Shows one filter chip per valid log component in a padded row, and keeps the chosen component in
 * the shared state.
 */
package diagnostics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.diagnostics.FileItemState

/** The P2P log's component filter: one chip a component; a tap shows that component's lines. */
@Composable
fun FileItemRow(state: FileItemState) {
    Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        for (component in FileItemState.validComponents) {
            // A chip is selected only when its component equals the stored value. A tap writes
            // that component, which recomposes every chip's selection; tapping the selected chip
            // leaves it selected.
            FilterChip(
                selected = state.selectedComponent.value == component,
                onClick = { state.selectedComponent.value = component },
                label = { Text(component) }
            )
        }
    }
}

package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The 64 dp bar over a sheet's top: the title at the start, then the actions and a close button.
 * [alpha] is how opaque its background is (0 lets the content show through).
 */
@Composable
fun SheetTopBar(
    onClose: () -> Unit,
    modifier: Modifier? = null,
    alpha: Float = 0f,
    title: @Composable BoxScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Box(
        (modifier ?: Modifier).fillMaxWidth().height(64.dp)
            .background(MaterialTheme.colorScheme.background.copy(alpha = alpha)).padding(horizontal = 16.dp)
    ) {
        Box(Modifier.align(Alignment.CenterStart)) { title() }
        Row(Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically) {
            actions()
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, contentDescription = "Close") }
        }
    }
}

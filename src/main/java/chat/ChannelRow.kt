/*
 * Draws one full-width text row for a channel; isSelected picks both the background tint and the
 * text colour, and taps and long presses go straight to the caller's callbacks.
 */
package chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A joined channel's row: its name, tinted while selected; a tap selects it, a long press offers its actions. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showChannelRow(channel: String, isSelected: Boolean, onSelect: () -> Unit, onLongPress: () -> Unit) {
    // Selected rows get the primary colour at 15% alpha, a faint wash under the primary-coloured
    // text; other rows stay transparent.
    val tint = if (isSelected) MaterialTheme.colorScheme.primary.copy(alpha = 0.15f) else Color.Transparent
    // Padding comes last in the chain, so the tint and the touch area both cover the padded space.
    Text(
        channel,
        Modifier.fillMaxWidth().background(tint).combinedClickable(onLongClick = onLongPress, onClick = onSelect)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    )
}

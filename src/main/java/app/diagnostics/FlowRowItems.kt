/*
 * Emits one clickable legend row per key into the caller's FlowRow: a 10 dp square swatch beside a
 * title and subtitle supplied by caller lambdas. When selected is non-null, every other key is
 * dimmed (swatch at 35% alpha, text faded). A null selection dims nothing. Clicking a row only
 * reports its key to onClick, so the caller owns the selection state.
 */
package app.diagnostics

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppFonts

/**
 * Legend entries: a color swatch with title and subtitle per key, dimmed when another key is selected.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun FlowRowScope.FlowRowItems(
    items: List<String>,
    colorOf: (String) -> Color,
    selected: String?,
    onClick: (String) -> Unit,
    titleOf: (String) -> String,
    subtitleOf: (String) -> String,
) {
    for (key in items) {
        var color = colorOf(key)
        // Only keys other than a non-null selection are dimmed; the selected key itself stays at
        // full strength.
        val dimmed = selected != null && selected != key
        if (dimmed) {
            color = color.copy(alpha = 0.35f)
        }
        // The whole row, swatch and text, is the click target.
        Row(
            modifier = Modifier.clickable { onClick(key) },
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .background(color = color, shape = RoundedCornerShape(2.dp)),
            )
            Column {
                Text(
                    text = titleOf(key),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = if (dimmed) 0.6f else 0.95f),
                    fontSize = 10.sp,
                    fontFamily = AppFonts.fontFamily,
                )
                // The subtitle always stays fainter than the title: 0.75 against 0.95 normally,
                // 0.45 against 0.6 when dimmed.
                Text(
                    text = subtitleOf(key),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = if (dimmed) 0.45f else 0.75f),
                    fontSize = 9.sp,
                    fontFamily = AppFonts.fontFamily,
                )
            }
        }
    }
}

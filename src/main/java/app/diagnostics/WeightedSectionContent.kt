/*
 * Builds the log sections of the diagnostics screen: a toggle row with instructions, and a bounded
 * list of log record names. Neither section holds its own state. The caller supplies the
 * MutableState holding the switch value or the records, plus an onSelect callback. Each section
 * only reads that state and reports taps back through the callback.
 */
package app.diagnostics

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppFonts
import com.pelrofen.zemzeme.R

/**
 * The switch is fully controlled: checked mirrors enabledState and the new value passed to
 * onCheckedChange is discarded, so the switch only moves if onSelect or other caller code writes
 * enabledState.
 */
@Composable
fun LogsSection(
    colors: ColorScheme,
    onSelect: () -> Unit,
    enabledState: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(Icons.Default.FolderOpen, contentDescription = null, tint = Color(0xFF00C851))
            Text(
                text = stringResource(R.string.on_device_logs),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.fontFamily
            )
            // The weighted spacer absorbs the row's leftover width, pushing the switch to the
            // trailing edge while icon and title stay at the start.
            Spacer(modifier = Modifier.weight(1f))
            Switch(checked = enabledState.value, onCheckedChange = { onSelect.invoke() })
        }
        Text(
            text = stringResource(R.string.logs_instructions),
            color = colors.onSurface.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontFamily = AppFonts.fontFamily
        )
    }
}

/**
 * Lists the names of the caller's log records; tapping the recent_logs label in the header calls
 * onSelect, and the section never loads records itself.
 */
@Composable
fun RecentLogsSection(
    colors: ColorScheme,
    onSelect: () -> Unit,
    itemsState: MutableState<List<BaseRecord>>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(Icons.Default.History, contentDescription = null, tint = Color(0xFFFF9800))
            Text(
                text = stringResource(R.string.log_entries),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.fontFamily
            )
            Spacer(modifier = Modifier.weight(1f))
            // Clickability comes from a modifier on the label text rather than a button, so the
            // tap target is only the text's own bounds.
            Text(
                text = stringResource(R.string.recent_logs),
                modifier = Modifier.clickable { onSelect.invoke() },
                color = Color(0xFFBF1A1A),
                fontFamily = AppFonts.fontFamily
            )
        }
        // Latest 100 entries, newest first
        Column(
            modifier = Modifier
                .heightIn(max = 260.dp)
                .background(colors.surface.copy(alpha = 0.5f), RectangleShape)
                .padding(8.dp)
        ) {
            // With 250 records, takeLast keeps indices 150 through 249 and reversed puts 249 on
            // top, so 100 lines are drawn; with 40 records all 40 appear, and an empty list leaves
            // the tinted box empty.
            itemsState.value.takeLast(100).reversed().forEach { f ->
                Text(
                    text = f.name.toString(),
                    fontSize = 11.sp,
                    fontFamily = AppFonts.fontFamily
                )
            }
        }
    }
}

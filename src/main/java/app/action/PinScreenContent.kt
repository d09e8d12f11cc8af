/*
 * Draws one of four small Compose blocks from a single untyped state. Kind decides both the layout
 * and the type that state.value must hold: a String for kinds 0 and 1, a ConnectionStatus for kind
 * 2 and a ChartData for any other kind. Kind 0 shows a six-dot PIN progress row and kind 1 a
 * labelled row with an icon button. Kind 2 shows a connection status line with an optional detail.
 * The last kind shows a titled chart with a legend, or a placeholder when there is no data.
 * Reading state.value during composition makes each block recompose when that state changes.
 */
package app.action

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.StateAction
import app.data.ChartData
import app.graph.DataChart
import app.icons.SectionIcon
import app.legend.LegendContent
import app.status.ConnectionStatus
import app.theme.BaseFamily

/**
 * If state holds the wrong type for the chosen kind, the cast fails during composition.
 */
class PinScreenContent(private val palette: ColorScheme, private val state: MutableState<*>, private val kind: Int) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // Six PIN dots, filled up to the number of entered digits
                Row(
                    modifier = Modifier.padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    for (index in 0 until 6) {
                        // A dot is filled while its index is below the PIN length. With "123",
                        // dots 0 to 2 take the primary color and dots 3 to 5 show only a dimmed
                        // outline; any length of six or more fills all six.
                        val filled = index < (state.value as String).length
                        Box(
                            Modifier
                                .size(16.dp)
                                .background(if (filled) palette.primary else Color.Transparent, CircleShape)
                                .border(
                                    1.5.dp,
                                    if (filled) palette.primary else palette.onBackground.copy(alpha = 0.35f),
                                    CircleShape
                                )
                        )
                    }
                }
            }
            // SpaceBetween puts the text and the icon button at opposite ends of the row.
            1 -> {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        state.value as String,
                        color = palette.onBackground,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Bold,
                            fontFamily = BaseFamily
                        )
                    )
                    // remember has no keys, so the StateAction built on first composition is
                    // reused on every recomposition and keeps the state it was given then.
                    IconButton(onClick = remember { StateAction(3, state) }) {
                        IconContent(palette, 6)()
                    }
                }
            }
            2 -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The status is read once here, so the color, the label and the detail below
                    // all come from the same value.
                    val status = state.value as ConnectionStatus
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // There are three colors for three cases. One is for connected at 100 or
                        // more. One is for connected below 100, where 60 shows as "Connected
                        // (60%)". The last is for disconnected, where no percent is shown.
                        val statusColor = if (status.connected && status.percent >= 100) {
                            Color(0xFF4CAF50)
                        } else if (status.connected) {
                            Color(0xFFFF9500)
                        } else {
                            Color(0xFFFF3B30)
                        }
                        // The empty content lambda makes this Surface a plain 10 dp colored dot.
                        Surface(modifier = Modifier.size(10.dp), shape = CircleShape, color = statusColor) {}
                        Text(
                            if (status.connected) "Connected (${status.percent}%)" else "Disconnected",
                            color = palette.onSurface,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // The detail line appears only when it is not empty, is cut to its first 120
                    // characters and is limited to two lines.
                    if (status.detail.length > 0) {
                        Text(
                            status.detail.take(120),
                            color = palette.onSurface.copy(alpha = 0.5f),
                            fontSize = 11.sp,
                            fontFamily = BaseFamily,
                            maxLines = 2
                        )
                    }
                }
            }
            else -> {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(SectionIcon, contentDescription = null, tint = Color(0xFF8E8E93))
                        Text(
                            stringResource(2131755436),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = BaseFamily
                        )
                    }
                    // Only entries decides between the chart and the placeholder, so markers with
                    // no entries still show the placeholder.
                    val entries = (state.value as ChartData).entries
                    val markers = (state.value as ChartData).markers
                    if (entries.isEmpty()) {
                        Text(
                            stringResource(2131755437),
                            color = palette.onSurface.copy(alpha = 0.6f),
                            fontSize = 11.sp,
                            fontFamily = BaseFamily
                        )
                    } else {
                        // The chart gets a fixed height of 300 dp over a surface-colored
                        // background at 40% alpha.
                        DataChart(
                            entries,
                            markers,
                            Modifier
                                .fillMaxWidth()
                                .height(300.dp)
                                .background(palette.surface.copy(alpha = 0.4f), RectangleShape)
                        )
                        FlowRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // The FlowRow scope is passed to LegendContent, so anything it emits
                            // is wrapped by this row with 16 dp horizontal and 4 dp vertical gaps.
                            LegendContent(8, entries, palette)(this)
                        }
                    }
                }
            }
        }
    }
}

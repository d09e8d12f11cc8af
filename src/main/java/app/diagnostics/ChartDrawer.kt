/*
 * Draws a bar chart across 60 equal-width slots to the right of a padded left edge, over a faint
 * baseline at the bottom. In OVERALL mode each value of one series becomes a green bar scaled
 * against that series' maximum. In any other mode the per-slot totals across every key set the
 * scale, and the chosen keys' bars are stacked upward from the bottom, faded when another key is
 * highlighted. Every bar is drawn through canvasRect.
 */
package app.diagnostics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * Bar chart renderer over 60 segments: either a single series or bars stacked per key.
 */
public fun DrawScope.ChartDrawer(
    startPadding: Dp,
    mode: ScopeMode,
    series: List<Float>?,
    selectedKeys: List<String>,
    data: Map<String, List<Float>>,
    onKeys: (List<String>) -> Unit,
    colorOf: (String) -> Color,
    highlighted: String?,
) {
    val leftPx: Float = startPadding.toPx()
    val rightPx: Float = size.width - leftPx
    // The usable width is clamped to at least 1 px before splitting into 60 slots, so a tiny
    // canvas never gives zero or negative widths; e.g. width 620 px and padding 20 px give 600 /
    // 60 = 10 px per bar.
    val barW: Float = (if ((rightPx < 1f)) 1f else rightPx) / 60
    val scaleHeight: Float = size.height
    val circuitLine = Color(0x33888888)
    // The baseline sits one pixel above the bottom edge so the 1 px stroke stays inside the
    // canvas.
    val bar: Float = scaleHeight - 1f
    drawLine(circuitLine, Offset(leftPx, bar), Offset(size.width, bar), 1f)

    when (mode) {
        ScopeMode.OVERALL -> {
            val barHeight: Float = series?.maxOrNull() ?: 0f
            // barMax stays 0 for a null or empty series, or one with no positive values, and then
            // no bar is drawn, so the division below never divides by zero.
            val barMax: Float = if (barHeight > 0f) barHeight else 0f
            (series ?: emptyList()).forEachIndexed { idx, v ->
                if (v > 0f && barMax > 0f) {
                    // For example v = 5, barMax = 20 and height 100 give a bar 25 px tall whose
                    // top is at 75.
                    var h: Float = (v / barMax).coerceIn(0f, 1f) * scaleHeight
                    if (h < 0f) h = 0f
                    if (h > .5f) {
                        canvasRect(Color(0xFF00C851), idx * barW + leftPx, scaleHeight - h, barW, h)
                    }
                }
            }
        }
        else -> {
            val segments: IntRange = 0 until 60
            // Totals come from every key in data, not only the selected ones, and a missing index
            // counts as 0; e.g. slot values 3 and 4 from two keys give 7.
            val stacked: List<Float> = segments.map { i ->
                var sum = 0.0
                for (values in data.values) {
                    sum += values.getOrNull(i) ?: 0f
                }
                sum.toFloat()
            }
            val barMax: Float = stacked.maxOrNull() ?: 0f
            // An empty selection means every key in data is drawn.
            val intervals: List<String> = if (selectedKeys.isEmpty()) data.keys.toList() else selectedKeys
            for (segIdx in segments) {
                if (barMax > 0f) {
                    // This runs once per slot, so with data present the callback fires 60 times
                    // with the same list.
                    onKeys(intervals)
                    // nonZero is the running top of the stack and starts at the bottom edge; each
                    // drawn piece moves it up by its own height and is drawn from the new top.
                    var nonZero: Float = scaleHeight
                    for (targetKey in intervals) {
                        val v: Float = data[targetKey]?.getOrNull(segIdx) ?: 0f
                        if (v > 0f) {
                            val h: Float = (v / barMax).coerceIn(0f, 1f) * scaleHeight
                            if (h > .5f) {
                                nonZero -= h
                                var barBrush: Color = colorOf(targetKey)
                                // When a key is highlighted, every other key is drawn at 35%
                                // alpha; a null highlight leaves all colors unchanged.
                                if (highlighted != null && highlighted != targetKey) {
                                    barBrush = barBrush.copy(alpha = .35f)
                                }
                                canvasRect(barBrush, segIdx * barW + leftPx, nonZero, barW, h)
                            }
                        }
                    }
                }
            }
        }
    }
}

private fun DrawScope.canvasRect(color: Color, x: Float, top: Float, width: Float, height: Float) {
    drawRect(
        color = color,
        topLeft = Offset(x, top),
        size = Size(width, height),
    )
}

package app.diagnostics

import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// The same declaration is in DiagnosticsKt.kt, which is not built yet; delete this file when
// DiagnosticsKt.kt joins the build, so that one declaration serves the app and the diagnostics.

/** Inbound and outbound rates as two lines, scaled to the highest rate. */
@Composable
fun TrafficGraph(inbound: List<Float>, outbound: List<Float>, modifier: Modifier) {
    val inColor = MaterialTheme.colorScheme.primary
    val outColor = MaterialTheme.colorScheme.tertiary
    Canvas(modifier) {
        val top = (inbound + outbound).maxOrNull()?.takeIf { it > 0f } ?: 1f
        drawRates(inbound, top, inColor)
        drawRates(outbound, top, outColor)
    }
}

private fun DrawScope.drawRates(rates: List<Float>, top: Float, color: Color) {
    if (rates.size < 2) return
    val step = size.width / (rates.size - 1)
    for (i in 1 until rates.size) {
        drawLine(
            color,
            Offset((i - 1) * step, size.height * (1f - rates[i - 1] / top)),
            Offset(i * step, size.height * (1f - rates[i] / top)),
            strokeWidth = 2f
        )
    }
}

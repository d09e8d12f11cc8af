/*
 * Draws the traffic graph from two rate lists: update stores the latest inbound and outbound
 * lists, draw plots both as polylines against one shared vertical scale, and animate writes each
 * frame's time into a state so whatever reads it redraws.
 */
package app.diagnostics

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density

/** The traffic graph: inbound and outbound rates as two lines, scaled to the highest rate. */
class TrafficChartState {
    private var inbound: List<Float> = emptyList()
    private var outbound: List<Float> = emptyList()
    private var state: DiagnosticsState? = null

    fun attach(state: DiagnosticsState) {
        this.state = state
    }

    fun update(inbound: List<Float>, outbound: List<Float>) {
        this.inbound = inbound
        this.outbound = outbound
    }

    /** Sets [frameTime] on every frame, so the graph redraws. */
    suspend fun animate(frameTime: MutableLongState) {
        while (true) {
            withFrameMillis { frameTime.longValue = it }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun draw(scope: DrawScope, density: Density, colors: ColorScheme, frameTime: Long) {
        // The shared top is the highest rate in either list, or 1 when both are empty or all zero,
        // so the division below is never by zero; with top 50, a rate of 50 sits at the top edge
        // and 0 at the bottom.
        val top = (inbound + outbound).maxOrNull()?.takeIf { it > 0f } ?: 1f
        scope.drawRates(inbound, top, colors.primary)
        scope.drawRates(outbound, top, colors.tertiary)
    }

    private fun DrawScope.drawRates(rates: List<Float>, top: Float, color: Color) {
        if (rates.size < 2) return
        // n samples span the full width in n - 1 equal steps; fewer than two samples leave no
        // segment to draw.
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
}

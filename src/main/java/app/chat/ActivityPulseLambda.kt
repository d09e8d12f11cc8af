/*
 * Draws one stroked circle at the canvas centre for each animated value in rings, so each ring
 * grows and fades as its value rises from 0 toward 1.
 */
package app.chat

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class ActivityPulseLambda(
    private val rings: ArrayList<State<Float>>,
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        val cx = p1.size.width / 2f;
        val cy = p1.size.height / 2f;
        // maxR is 45% of the shorter side, so a 400 by 600 canvas gives 180.
        val maxR = p1.size.minDimension * 0.45f
        for (i in 0 until rings.size) {
            val ring = rings[i].value;
            // Rings fade out as they expand
            val alpha = (1f - ring) * 0.5f;
            // At value 0 a ring has radius 40 and alpha 0.5. At value 1 it reaches 40 plus maxR
            // with alpha 0, for example 220 on a 400-wide canvas.
            val radius = 40f + ring * maxR
            p1.drawCircle(color.copy(alpha = alpha), radius, Offset(cx, cy), style = Stroke(width = 2.5f))
        }
    }
}

/*
 * Paints an endlessly looping backdrop of radial glows on a Canvas. One infinite transition moves
 * a progress value from 0 to 1 every six seconds, and each glow takes its own place in that cycle,
 * its position on a ring, and its size and opacity from that progress. The second overload takes
 * the composer arguments of the compiled form and hands off to the composable.
 */
package app.effects

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.ui.compose.invokeComposable
import app.ui.theme.appColors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * A soft animated backdrop: [count] glows of the brand colours, spread on a ring around the centre,
 * each swelling and fading in turn. [phase] (0..1) shifts where in the cycle they start.
 */
@Composable
fun showPulseBackground(modifier: Modifier, count: Int, phase: Float) {
    val colors = appColors()
    val transition = rememberInfiniteTransition(label = "pulseBackground")
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 6000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "pulse"
    )
    Canvas(modifier) {
        val centre = Offset(size.width / 2f, size.height / 2f)
        val spread = size.minDimension * 0.35f
        for (i in 0 until count) {
            // The glows are offset by equal fractions of the cycle: with count 4, phase 0 and
            // progress 0.1, glow 2 sits at t = 0.6, which gives strength 1 - |1.2 - 1| = 0.8.
            val t = (progress.value + phase + i.toFloat() / count) % 1f
            // Each glow rises to its peak half-way through its cycle and fades out again.
            val strength = 1f - kotlin.math.abs(2f * t - 1f)
            // The angles are spaced evenly round the ring, so with count 4, glow i sits i quarter
            // turns from the right of the centre.
            val angle = 2.0 * PI * i / count
            val glowCentre = Offset(
                centre.x + (spread * cos(angle)).toFloat(),
                centre.y + (spread * sin(angle)).toFloat()
            )
            // Even-numbered glows take the gradient's start colour and odd ones its end colour.
            val color = if (i % 2 == 0) colors.gradientStart else colors.gradientEnd
            // The radius grows from 15% of the shorter side at strength 0 to 25% at the peak,
            // while the alpha rises from 0 to 0.12.
            val radius = size.minDimension * (0.15f + 0.1f * strength)
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(color.copy(alpha = 0.12f * strength), Color.Transparent),
                    center = glowCentre,
                    radius = radius
                ),
                radius = radius,
                center = glowCentre
            )
        }
    }
}

/** Compiled-form calls `showPulseBackground(modifier, count, phase, composer, changed)`. */
@Suppress("UNUSED_PARAMETER")
@JvmName("showPulseBackgroundCompiled")
fun showPulseBackground(modifier: Modifier, count: Int, phase: Float, composer: Composer, changed: Int) =
    invokeComposable(composer) { showPulseBackground(modifier, count, phase) }

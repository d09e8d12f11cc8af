/*
 * Graphics-layer block that slides a layer sideways by the animated value and dims it as the
 * distance grows relative to anchorState.
 */
package app.chat

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import kotlin.math.abs

/**
 * Every mode value ends up in the same computation, so mode does not change the result.
 */
class ScaleLayerBlock(
    val scaleState: Animatable<Float, AnimationVector1D>,
    val anchorState: MutableFloatState,
    val mode: Int
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope): Unit {
        // Every mode shifts the layer by the offset and fades it by up to 30% towards the anchor size
        when (mode) {
            0 -> {
                // For example, a value of -60 with an anchor of 200 gives 0.3, so alpha becomes 1
                // - 0.09 = 0.91.
                val fraction = abs((scaleState.value as Number).toFloat()) / anchorState.floatValue
                // Clamping keeps alpha at 0.7 or higher, even when the offset goes past the
                // anchor.
                val progress = fraction.coerceIn(0.0f, 1.0f)
                graphicsLayer.translationX = (scaleState.value as Number).toFloat()
                val alpha = 1.0f - (progress * 0.3f)
                graphicsLayer.alpha = alpha
            }
            1 -> {
                val fraction = abs((scaleState.value as Number).toFloat()) / anchorState.floatValue
                val progress = fraction.coerceIn(0.0f, 1.0f)
                graphicsLayer.translationX = (scaleState.value as Number).toFloat()
                val alpha = 1.0f - (progress * 0.3f)
                graphicsLayer.alpha = alpha
            }
            else -> {
                val fraction = abs((scaleState.value as Number).toFloat()) / anchorState.floatValue
                val progress = fraction.coerceIn(0.0f, 1.0f)
                graphicsLayer.translationX = (scaleState.value as Number).toFloat()
                val alpha = 1.0f - (progress * 0.3f)
                graphicsLayer.alpha = alpha
            }
        }
    }
}

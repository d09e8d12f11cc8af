/*
 * Snaps the animatable to `threshold` at once, with no animation; the passed coroutine scope is
 * not used.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope

class ThresholdSuspendAction(
    val preferences: Animatable<Float, AnimationVector1D>,
    val threshold: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        preferences.snapTo(threshold)
    }
}

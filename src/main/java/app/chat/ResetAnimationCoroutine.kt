/*
 * Wraps an Animatable so that running it as a suspending block in a coroutine scope animates its
 * value back to zero.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class ResetAnimationCoroutine(val animatable: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Animate back to zero
        animatable.animateTo(0.0f)
    }
}

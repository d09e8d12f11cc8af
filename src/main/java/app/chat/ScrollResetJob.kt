/*
 * Springs the Animatable back to 0 with the default spring, suspending until it settles or until
 * another animation on the same Animatable cancels it.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class ScrollResetJob(private val scrollState: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.animateTo(0f, spring())
    }
}

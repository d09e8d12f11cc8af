package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ResetOffsetCoroutine internal constructor(
	private val animatable: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
	// LaunchJob's form: launched as a coroutine block.
	constructor(animatable: Animatable<Float, AnimationVector1D>, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : this(animatable)

	override suspend fun invoke(scope: CoroutineScope) = reset()

	// Animates the offset back to zero with the default spec.
	internal suspend fun reset() {
		// Suspends until the offset reaches zero; a newer animation on the same Animatable cancels
		// it.
		animatable.animateTo(0f)
	}
}

package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class ResetOffsetCoroutine internal constructor(
	private val animatable: Animatable<Float, AnimationVector1D>,
) {
	// Animates the offset back to zero with the default spec.
	internal suspend fun reset() {
		// Suspends until the offset reaches zero; a newer animation on the same Animatable cancels
		// it.
		animatable.animateTo(0f)
	}
}

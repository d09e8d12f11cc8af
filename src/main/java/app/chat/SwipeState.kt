package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** A character of a message being revealed: still scrambled, or showing its final letter. */
enum class ScrambleState { ENCRYPTED, FINAL }

/** Moves a swiped row to [value] as the finger drags it. */
internal suspend fun updateScrollOffset(offset: Animatable<Float, AnimationVector1D>, value: Float) {
    offset.snapTo(value)
}

/** Moves a swiped row to [value], the drag past its dismiss threshold included. */
internal suspend fun updateThreshold(offset: Animatable<Float, AnimationVector1D>, value: Float) {
    offset.snapTo(value)
}

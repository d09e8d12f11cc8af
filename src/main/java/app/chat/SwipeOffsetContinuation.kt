/*
 * Jumps the offset to value at once, stopping any running animation.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun swipeOffset(offset: Animatable<Float, AnimationVector1D>, value: Float) {
    offset.snapTo(value)
}

package animation

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec
import androidx.compose.animation.core.VectorizedTweenSpec

/**
 * Duration based animation spec that runs for [durationMillis] after a delay of [delayMillis],
 * following the [easing] curve.
 */
class TweenSpec(
    /**
     * Duration of the animation (in milliseconds).
     */
    val durationMillis: Int = DefaultDurationMillis,
    /**
     * Delay of the animation (in milliseconds)
     */
    val delayMillis: Int = 0,
    /**
     * [Easing] curve used by this animation.
     */
    val easing: Easing = LinearEasing
) : DurationBasedAnimationSpec<Any?> {

    /**
     * The converter is not read; the result depends only on duration, delay and easing.
     */
    override fun <V : AnimationVector> vectorize(
        converter: TwoWayConverter<Any?, V>
    ): VectorizedDurationBasedAnimationSpec<V> =
        VectorizedTweenSpec(durationMillis, delayMillis, easing)

    /**
     * Equality uses the same three fields as hashCode, so equal specs always hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is TweenSpec &&
            other.durationMillis == durationMillis &&
            other.delayMillis == delayMillis &&
            other.easing == easing

    override fun hashCode(): Int {
        var result = durationMillis
        result = 31 * result + easing.hashCode()
        result = 31 * result + delayMillis
        return result
    }

    /**
     * durationMillis falls back to 300 ms when not given; delayMillis falls back to 0.
     */
    companion object {
        // The default animation duration to be used by [TweenSpec].
        private const val DefaultDurationMillis: Int = 300
    }
}

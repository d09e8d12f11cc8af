/*
 * Holds one keyframe's vector value and easing, with value-based equality, hashing and a readable
 * string, so two entries with equal value and easing compare equal.
 */
package animation

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Easing

internal class VectorizedKeyframeSpecElementInfo<V : AnimationVector>(
    val vectorValue: V,
    val easing: Easing
) {
    /**
     * Fixed at 0 for every instance, so it adds the same term to every hash and never tells two
     * instances apart.
     */
    private val arcMode: Int = 0

    override fun hashCode(): Int {
        var result = vectorValue.hashCode()
        result = 31 * result + easing.hashCode()
        result = 31 * result + arcMode.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is VectorizedKeyframeSpecElementInfo<*> &&
            vectorValue == other.vectorValue &&
            easing == other.easing
    }

    override fun toString(): String {
        return "VectorizedKeyframeSpecElementInfo(vectorValue=$vectorValue, easing=$easing, " +
            "arcMode=ArcMode(value=$arcMode))"
    }
}

/*
 * Finite decay animation that works out its end value, duration and clamped end velocity once, in
 * the init block, from an AnimationState. Play-time queries then go to that state's valueAt and
 * velocityAt until the play time is finished, after which the stored end values are returned.
 */
package animation

import app.bluetooth.MultiRoleAdapter
import decay.AnimationState
import fling.DecayAnimation
import fling.FlingConstants
import kotlin.math.exp
import kotlin.math.max

/*
 * Finite animation that decays from an initial value with an initial velocity. Its duration,
 * end value and end velocity are computed when it is created.
 */
class VectorizedAnimation<T, V : AnimationVector>(
    spec: VectorizedSpec<T>,
    typeConverter: TypeConverter<T, V>,
    initialValue: T,
    targetValue: V
) : VectorizedFiniteAnimation<T, V> {
    /**
     * Built from the spec's adapter; value, velocity and end-vector queries all go through it, and
     * its adapter also supplies the decay used for the duration.
     */
    private val animationState: AnimationState<T, V> = AnimationState(spec.getAdapter())
    private val typeConverter: TypeConverter<T, V>
    private val initialValueHolder: T
    private val initialVector: V
    private val targetVector: V
    private val endValue: T
    private val durationNanos: Long
    private val endVelocityVector: V

    override val isInfinite: Boolean
        get() = false

    override fun getDurationNanos(): Long {
        return durationNanos
    }

    override fun getEndValue(): T {
        return endValue
    }

    /**
     * Before the finish point the value is sampled from the state and converted back to T; after
     * it, the stored endValue is returned.
     */
    override fun getValueFromNanos(playTimeNanos: Long): T {
        return if (isFinishedFromNanos(playTimeNanos)) {
            endValue
        } else {
            typeConverter
                .convertFromVector(
                    animationState.valueAt(playTimeNanos, initialVector, targetVector)
                )
        }
    }

    override fun getVelocityFromNanos(playTimeNanos: Long): V {
        return if (isFinishedFromNanos(playTimeNanos)) {
            endVelocityVector
        } else {
            animationState.velocityAt(playTimeNanos, initialVector, targetVector)
        }
    }

    override fun getTypeConverter(): TypeConverter<T, V> {
        return typeConverter
    }

    init {
        this.typeConverter = typeConverter
        this.initialValueHolder = initialValue
        this.initialVector = typeConverter.convertToVector(initialValue)
        // Make a copy of the target vector. Otherwise the value change during the animation can be
        // unpredictable.
        this.targetVector = VectorOps.copyOf(targetValue)
        // Converted once from the state's end vector for the uncopied targetValue, so getEndValue
        // never recomputes it.
        endValue =
            typeConverter
                .convertFromVector(animationState.toEndVector(initialVector, targetValue))

        // The velocity vector is created on first use.
        if (animationState.velocityVector == null) {
            animationState.velocityVector = initialVector.newInstance()
        }
        // Each component gets its own duration and the largest wins, so the slowest component sets
        // the length; a zero-size vector gives 0.
        durationNanos = animationState.velocityVector!!.let { velocity ->
            var maxDuration = 0L
            for (i in 0 until velocity.size) {
                val decay = (animationState.adapter as MultiRoleAdapter<T, V>).payload as DecayAnimation<T, V>
                // The exp term is scaled by 1000, truncated, then multiplied by 1,000,000; for
                // example 0.25 gives 250 and then 250,000,000.
                val duration =
                    (exp(decay.decelerationLog(targetValue[i]) / (FlingConstants.DECELERATION_RATE - 1.0)) * 1000.0)
                        .toLong() * 1000000L
                maxDuration = max(maxDuration, duration)
            }
            maxDuration
        }

        // Must follow the durationNanos assignment, because the end velocity is sampled at that
        // time.
        endVelocityVector =
            VectorOps.copyOf(
                animationState.velocityAt(durationNanos, initialVector, targetValue)
            ).apply {
                // With a threshold of 0.1, a component of 0.5 becomes 0.1 and -0.03 stays as it
                // is.
                for (i in 0 until size) {
                    // Clamp the end velocity to the decay's absolute velocity threshold.
                    this[i] = this[i].coerceIn(
                        -animationState.absVelocityThreshold,
                        animationState.absVelocityThreshold
                    )
                }
            }
    }
}

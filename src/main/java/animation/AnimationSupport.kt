package animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

/**
 * Sets animation targets for the next state of the [transition].
 *
 * While the [transition] is running, both the initial and the target value of the [animator] are
 * updated. Otherwise only the target value and the [spec] are set.
 */
@Composable
fun <T, V : AnimationVector> updateAnimatorTargets(
    transition: Transition<T>,
    animator: AnimatorState<T, V>,
    initialValue: T,
    targetValue: T,
    spec: AnimationSpec<T>
) {
    // While the transition runs, both ends are replaced so the in-flight segment uses the new
    // start value. When idle, only the target and spec change and the existing initial value is
    // kept.
    if (transition.isRunning) {
        animator.updateTargets(initialValue, targetValue, spec)
    } else {
        animator.setTargets(targetValue, spec)
    }
}

/**
 * Remembers a [TransitionAnimator] for this transition. While the transition is running, the
 * targets of the pending animation are refreshed from the transition's current segment.
 */
@Composable
fun <T, V : AnimationVector> Transition<T>.rememberTransitionAnimator(
    typeConverter: TypeConverter<T, V>,
    label: String
): TransitionAnimator<T, V> {
    // Keyed on this transition, so a different receiver gets a fresh animator instead of reusing
    // one bound to the old transition.
    val animator = remember(this) { TransitionAnimator(this, typeConverter, label) }
    DisposableEffect(animator) {
        // This only removes the animator; nothing in this function adds it to the transition.
        onDispose { this@rememberTransitionAnimator.removeAnimation(animator) }
    }

    if (isRunning) {
        // Without a pending animation there are no targets to refresh.
        animator.pendingAnimation.value?.let { pending ->
            val transition = animator.transition
            val initialValue = pending.targetValueByState(transition.segment.initialState)
            val targetValue = pending.targetValueByState(transition.segment.targetState)
            val spec = pending.transitionSpec(transition.segment)
            pending.animation.updateTargets(initialValue, targetValue, spec)
        }
    }
    return animator
}

/**
 * Remembers an [AnimatorState] for this transition, keeps its targets up to date and registers
 * it with the transition while it is in the composition.
 */
@Composable
fun <T, V : AnimationVector> Transition<T>.rememberAnimatorState(
    initialValue: T,
    targetValue: T,
    spec: AnimationSpec<T>,
    typeConverter: TypeConverter<T, V>
): AnimatorState<T, V> {
    // Keyed only on the transition, so later changes to initialValue do not recreate the animator.
    // They reach it through updateAnimatorTargets below.
    val animator = remember(this) {
        // Start with a zero velocity of the target value's vector type.
        val initialVelocity = typeConverter.convertToVector(targetValue)
        initialVelocity.reset()
        AnimatorState(this, initialValue, initialVelocity, typeConverter)
    }
    // Runs on every composition so the animator follows the current initialValue, targetValue and
    // spec.
    updateAnimatorTargets(this, animator, initialValue, targetValue, spec)

    DisposableEffect(animator) {
        // Done in an effect so registration happens once per animator, not on every recomposition,
        // and is undone when it leaves the composition.
        this@rememberAnimatorState.addAnimation(animator)
        onDispose { this@rememberAnimatorState.removeAnimation(animator) }
    }
    return animator
}

/**
 * Remembers a [Transition] backed by a [MutableTransitionState] that starts at [initialState],
 * and updates it with [initialState] on every composition.
 *
 * [label] is helpful for differentiating between multiple [Transition]s for the same state type.
 */
@Composable
fun <T> rememberTransitionState(
    initialState: T,
    label: String? = null
): Transition<T> {
    val transition =
        remember {
            Transition(MutableTransitionState(initialState), null, label)
        }
    transition.update(initialState)
    DisposableEffect(transition) {
        onDispose { transition.onDisposed() }
    }
    return transition
}

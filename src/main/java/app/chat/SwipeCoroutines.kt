package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A swiped row let go past its threshold: it slides on to [distance] (off the row), then [onDismiss] runs. */
open class DismissCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val distance: Float,
    private val onDismiss: () -> Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(distance)
        onDismiss()
    }
}

/** DismissCoroutine for SwipeDismissJob's second variant. */
class DismissCoroutineAlt(animatable: Animatable<Float, AnimationVector1D>, distance: Float, onDismiss: () -> Any?, continuation: Continuation<*>?) :
    DismissCoroutine(animatable, distance, onDismiss, continuation)

/** A swiped row let go before its threshold: it slides back into place. */
open class ResetCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(0f)
    }
}

/** ResetCoroutine for SwipeDismissJob's second variant. */
class ResetCoroutineAlt(animatable: Animatable<Float, AnimationVector1D>, continuation: Continuation<*>?) :
    ResetCoroutine(animatable, continuation)

/**
 * The start of a drag (DragGestureHandler's onDragStart, kind 1): the row follows the drag itself, so nothing is done.
 * Kind 9 is the key of a peer list row (DispatchLambda kind 11): the row's item itself.
 */
class IntLambda(val kind: Int) : (Any?) -> Any {
    override fun invoke(position: Any?): Any = if (kind == 9) position!! else Unit
}

/** A drag given up (LaunchJob's first variant): the row slides back into place. */
class ResetStateCoroutine(animatable: Animatable<Float, AnimationVector1D>, continuation: Continuation<*>?) :
    ResetCoroutine(animatable, continuation)

package app.chat

import animation.ScrollOffsetState
import app.ui.content.CoroutineScope

/**
 * This is a coroutine body that completes after the animateTo call, which targets an offset of 0.
 */
class ResetAnimationCoroutine(val animatable: ScrollOffsetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Animate back to zero
        animatable.animateTo(0.0f)
    }
}

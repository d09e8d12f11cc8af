package app.chat

import animation.ScrollOffsetState

/**
 * Suspending wrapper so a drag handler can launch the snapTo call.
 */
internal suspend fun swipeOffset(offset: ScrollOffsetState, value: Float) {
    offset.snapTo(value)
}

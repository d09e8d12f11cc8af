/*
 * Suspends the calling coroutine for 100 ms, then invokes the holder's third value as an
 * ActionCallback; the given scope is never read.
 */
package app.action

import app.callbacks.ActionCallback
import app.core2.TaggedHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits 100 ms, then runs the holder's callback. */
class DelayedRefreshAction(
    val refresher: TaggedHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100L)
        (refresher.third as ActionCallback).invoke()
    }
}

package app.mesh

import app.coroutines.ScopeCoroutine
import app.ui.content.COMPLETING_WAITING_CHILDREN
import app.ui.content.CompletedExceptionally
import app.ui.content.DispatchException
import app.ui.content.TimeoutCancellationException
import app.ui.content.unboxState
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Runs coroutine blocks with undispatched lifecycle control.
 */
object CoroutineRunner {
    /**
     * Runs [block] in the current thread and completes [coroutine] with its outcome.
     * Returns [COROUTINE_SUSPENDED] while the block or the coroutine's children are still pending.
     */
    fun <T> invokeCoroutineBlock(
        coroutine: ScopeCoroutine<T>,
        throwCancellationException: Boolean,
        receiver: ScopeCoroutine<T>,
        block: suspend ScopeCoroutine<T>.() -> T
    ): Any? {
        val result: Any? = try {
            // Runs the block on this thread with no dispatch. It returns COROUTINE_SUSPENDED if
            // the block suspends; otherwise it returns the block's value.
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: DispatchException) {
            // The coroutine completes with the underlying cause, and that cause is rethrown to the
            // caller rather than returned as a result.
            coroutine.makeCompleting(CompletedExceptionally(e.cause, false))
            throw e.cause
        } catch (e: Throwable) {
            // Any other throwable becomes an exceptional result and goes through normal completion
            // below.
            CompletedExceptionally(e, false)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.makeCompletingOnce(result)
        // Children are still running, so completion happens later and the caller sees a
        // suspension.
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        coroutine.afterCompletionUndispatched()
        if (state is CompletedExceptionally) {
            if (!throwCancellationException) {
                val cause = state.cause
                // A timeout raised by this very coroutine hands back the block's own result
                if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
                    if (result is CompletedExceptionally) throw result.cause
                    return result
                }
            }
            throw state.cause
        }
        return unboxState(state)
    }
}

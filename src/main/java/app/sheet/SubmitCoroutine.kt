package app.sheet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Submits the two entered values through [submit]. On success [done] becomes true; a failure
 * leaves its message in [error].
 */
class SubmitCoroutine(
    private val submit: suspend (Any?, Any?) -> Any?,
    private val first: MutableState<Any?>,
    private val second: MutableState<Any?>,
    private val done: MutableState<Any?>,
    private val error: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { submit(first.value, second.value) }
            .onSuccess { done.value = true }
            .onFailure { if (it is CancellationException) throw it; error.value = it.message }
    }
}

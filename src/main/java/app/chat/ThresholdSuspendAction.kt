package app.chat

import kotlinx.coroutines.CoroutineScope

class ThresholdSuspendAction(
    val preferences: e0.c_2,
    val threshold: Float
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores scope and hands the fixed threshold to preferences on every call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        preferences.e(threshold)
    }
}

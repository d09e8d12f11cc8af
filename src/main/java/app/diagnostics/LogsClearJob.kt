/*
 * Clears the node's logs while isClearing is raised. On success it empties the bucket stats,
 * resets the error and records the clear time; on failure it stores the exception message or a
 * default text.
 */
package app.diagnostics

import app.p2p.Node
import androidx.compose.runtime.MutableState

internal class LogsClearJob(
    private val repository: Node,
    private val isClearing: MutableState<Boolean>,
    private val clearError: MutableState<String?>,
    private val stats: MutableState<List<Arc.Bucket>?>,
    private val clearedAtMs: MutableState<Long?>,
) {
    suspend fun run() {
        isClearing.value = true
        repository.clearLogs()
            .onFailure { clearError.value = it.message ?: "Failed to clear logs" }
            .onSuccess {
                stats.value = emptyList()
                clearError.value = null
                clearedAtMs.value = System.currentTimeMillis()
            }
        // Runs after whichever branch matched, so the flag drops for both outcomes of the Result.
        isClearing.value = false
    }
}

package actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.diagnostics.DiagnosticsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The share-logs button of the log row (ChatSheetContent index 0): zips the logs and opens the
 * share chooser; [busy] is up meanwhile, and a failure's text goes to [error]. [kind] is the
 * action's code in the row (2, share).
 */
class SheetButtonAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val busy: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            busy.value = true
            try {
                DiagnosticsState.getInstance().shareLogs(context)
            } catch (e: Exception) {
                error.value = e.message
            } finally {
                busy.value = false
            }
        }
    }
}

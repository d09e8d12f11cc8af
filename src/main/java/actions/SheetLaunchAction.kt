package actions

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.diagnostics.DiagnosticsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The save-logs button of the log row (ChatSheetContent index 0): zips the logs, keeps the zip's
 * name in [pending] and opens the document picker through [launcher]; [busy] is up meanwhile, and
 * a failure's text goes to [error].
 */
class SheetLaunchAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val busy: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
    private val pending: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            busy.value = true
            try {
                val state = DiagnosticsState.getInstance()
                pending.value = state.exportLogs(context)
                state.launchExport(launcher)
            } catch (e: Exception) {
                error.value = e.message
            } finally {
                busy.value = false
            }
        }
    }
}

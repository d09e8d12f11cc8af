package app.chat

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the system for the pending permissions that are not held yet. [requested] and [showing]
 * are set once the request is launched; with nothing left to ask for, [showing] is cleared.
 */
class PermissionLaunchJob(
    private val context: Context,
    private val requested: MutableState<Any?>,
    private val showing: MutableState<Any?>,
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val pending: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val missing = (pending.value as Collection<*>).filterIsInstance<String>()
            .filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            showing.value = false
            return
        }
        requested.value = true
        showing.value = true
        launcher.launch(missing.toTypedArray())
    }
}

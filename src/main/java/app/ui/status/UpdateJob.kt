/*
 * Runs the update's check and then its download as the suspend block that NotesState.startUpdate
 * launches, writing each outcome to the model's state.
 */
package app.ui.status

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The update's check and download, launched on the model's scope (NotesState.startUpdate). */
class UpdateJob(private val model: NotesState, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val source = try {
            loadStatus(model)
            // When found is null there is nothing newer to fetch, so the job ends here and leaves
            // state as it is.
            model.found ?: return
        } catch (e: Exception) {
            // A failed check carries a placeholder source ("?", code 0, the server address or an
            // empty string), because no version is known yet.
            model.state.value = LoadStateError(DownloadSource("?", 0, model.serverUrl() ?: ""), e.message ?: e.toString())
            return
        }
        try {
            // LoadStateLoaded makes the next NotesState.start install the APK instead of checking
            // again.
            model.state.value = LoadStateLoaded(model.download(source))
        } catch (e: Exception) {
            model.state.value = LoadStateError(source, e.message ?: e.toString())
        }
    }
}

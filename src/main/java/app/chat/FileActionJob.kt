package app.chat

import android.content.Context
import app.callbacks.AppLog
import app.mesh.MediaFiles
import app.model.FileInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The incoming file offer's save action: the file is saved among the incoming media, [onSaved]
 * gets its path and MIME type, then [onDone] closes the offer.
 */
class FileActionJob(
    private val onSaved: (String, String) -> Unit,
    private val file: FileInfo,
    private val onDone: () -> Unit,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val path = withContext(Dispatchers.IO) { MediaFiles.saveIncomingFile(context, file) }
            onSaved(path, file.mimeType)
            onDone()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.error("Failed to save ${file.fileName}", e)
        }
    }
}

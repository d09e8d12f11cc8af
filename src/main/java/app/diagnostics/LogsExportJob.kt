/*
 * Zips the app's logs directory into the cache directory with isLoading raised. On success it
 * keeps the zip and launches the given activity-result launcher with the file name as input; on
 * failure it stores a message.
 */
package app.diagnostics

import android.content.Context
import android.net.Uri
import java.io.File
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class LogsExportJob(
    private val logRepo: LogRepository,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val downloadHandler: ManagedActivityResultLauncher<String, Uri?>,
    private val exportedFile: MutableState<File?>,
    private val exportError: MutableState<String?>,
) {
    suspend fun run() {
        isLoading.value = true
        val zip = logRepo.zipLogs(context.cacheDir, File(context.filesDir, "logs"))
        zip
            .onSuccess { file ->
                exportedFile.value = file
                // Only the name goes to the launcher; the returned Uri reaches the callback it was
                // registered with, while exportedFile keeps the zip's location.
                downloadHandler.launch(file.name)
                exportError.value = null
            }
            .onFailure { exportError.value = it.message ?: "Failed to export logs" }
        isLoading.value = false
    }
}

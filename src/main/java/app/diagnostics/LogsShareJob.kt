/*
 * Zips the logs as the export job does, then offers the archive to other apps through a send
 * chooser. The zip becomes a content URI through FileProvider and is attached to an ACTION_SEND
 * intent that grants read access. A zipping failure or a missing receiving app is reported through
 * shareError.
 */
package app.diagnostics

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import androidx.compose.runtime.MutableState

internal class LogsShareJob(
    private val logRepo: LogRepository,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val shareError: MutableState<String?>,
) {
    suspend fun run() {
        isLoading.value = true
        val share = logRepo.zipLogs(context.cacheDir, File(context.filesDir, "logs"))
        share
            .onSuccess { zip ->
                val authority = "${context.packageName}.fileprovider"
                val uri = FileProvider.getUriForFile(context, authority, zip)
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/zip"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_SUBJECT, "Zemzeme diagnostics logs")
                    // Without this flag the receiving app could not open the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val chooser = Intent.createChooser(intent, "Share logs").apply {
                    // Required because context need not be an Activity, and starting an activity
                    // from a non-Activity context without NEW_TASK throws.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    context.startActivity(chooser)
                    shareError.value = null
                } catch (e: ActivityNotFoundException) {
                    shareError.value = "No app found to share logs"
                }
            }
            .onFailure { shareError.value = it.message ?: "Failed to export logs" }
        isLoading.value = false
    }
}

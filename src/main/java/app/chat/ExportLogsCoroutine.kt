/*
 * Zips the diagnostic logs and opens a share chooser for the archive. Progress and error text go
 * into two MutableState holders for the UI to read.
 */
package app.chat

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.diagnostics.LogRepository
import java.io.File
import androidx.compose.runtime.MutableState

class ExportLogsCoroutine(private val context: Context, private val isExporting: MutableState<Boolean>, private val exportError: MutableState<String?>) {
    public suspend fun invokeSuspend() {
        this.isExporting.value = true
        this.exportError.value = null
        // The cache dir and the "logs" folder under filesDir are passed in, and the outcome comes
        // back as a Result.
        val result = LogRepository.zipLogs(context.cacheDir, File(context.filesDir, "logs"))
        result.onSuccess { outFile ->
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", outFile)
            val intent = Intent("android.intent.action.SEND")
            intent.setType("application/zip")
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.putExtra("android.intent.extra.SUBJECT", "Zemzeme diagnostics logs")
            intent.addFlags(1)
            val chooser = Intent.createChooser(intent, "Share logs")
            chooser.addFlags(268435456)
            try {
                context.startActivity(chooser)
            } catch (e: ActivityNotFoundException) {
                // Only the case where no app can handle the chooser is caught, and it becomes a
                // readable error.
                exportError.value = "No app found to share logs"
            }
        }
        val cause = result.exceptionOrNull()
        if (cause != null) {
            // On failure the exception's message is shown, with a fixed fallback when the message
            // is null.
            exportError.value = cause.message ?: "Failed to export logs"
        }
        // On success this runs as soon as startActivity returns, not when the share finishes.
        isExporting.value = false
    }
}

package app.diagnostics

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's log folder, zipped for sharing or saving, or emptied. */
object LogRepository {
    /** Zips every file of [logsDir] into a new zip in [cacheDir]; fails when there is no log. */
    suspend fun zipLogs(cacheDir: File, logsDir: File): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            val logs = logsDir.listFiles()?.filter { it.isFile }.orEmpty()
            if (logs.isEmpty()) throw IllegalStateException("No logs to export")
            val zip = File(cacheDir, "zemzeme-logs-${System.currentTimeMillis()}.zip")
            ZipOutputStream(zip.outputStream()).use { out ->
                for (log in logs) {
                    out.putNextEntry(ZipEntry(log.name))
                    log.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
            zip
        }
    }

    /** Deletes every file of [logsDir]; the folder stays. */
    suspend fun clearLogs(logsDir: File): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching { logsDir.listFiles()?.filter { it.isFile }?.forEach { it.delete() }; Unit }
    }
}

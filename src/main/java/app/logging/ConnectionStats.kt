package app.logging

import android.content.Context
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** The stored connection log: timestamped lines in files/logs/connection_stats.log. */
object ConnectionStats {
    const val LOG_FILE = "logs/connection_stats.log"

    /** A new format on each read, since a DateFormat must not be shared between threads. */
    @JvmStatic
    val timeFormat: DateFormat
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    @JvmStatic
    fun logFile(context: Context): File = File(context.filesDir, LOG_FILE)

    @JvmStatic
    @Synchronized
    fun appendLog(context: Context, lines: List<String>) {
        val file = logFile(context)
        file.parentFile?.mkdirs()
        file.appendText(lines.joinToString(separator = "\n", postfix = "\n"))
    }
}

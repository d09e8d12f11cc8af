package app.logging

import android.content.Context
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** The connection log: timestamped lines kept in the app's files, under logs/. */
object ConnectionStats {
    @JvmStatic
    val timeFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /** Appends the lines, one per line, to logs/connection_stats.log. */
    @JvmStatic
    fun appendLog(context: Context, lines: List<String>) {
        val dir = File(context.filesDir, "logs")
        dir.mkdirs()
        File(dir, "connection_stats.log").appendText(lines.joinToString("\n", postfix = "\n"))
    }
}

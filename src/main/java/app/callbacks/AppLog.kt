package app.callbacks

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's logger: every line goes to logcat under one tag, and to the app's log file. */
object AppLog {
    private const val TAG = "zemzeme"

    // The log file that the diagnostics sheet shows, shares and saves: FILES_DIR/logs/zemzeme.log
    // The diagnostics sheet's on-device logs switch.
    @Volatile @JvmField var fileEnabled = true

    private fun toFile(level: String, message: String) {
        if (!fileEnabled) return
        val dir = System.getProperty("FILES_DIR") ?: return
        try {
            val file = File(dir, "logs/zemzeme.log")
            file.parentFile?.mkdirs()
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            synchronized(this) { file.appendText("$time $level $message\n") }
        } catch (_: Exception) {}
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
        toFile("D", message)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
        toFile("I", message)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w(TAG, message)
        toFile("W", message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
        toFile("E", if (throwable != null) "$message: $throwable" else message)
    }

    // Short names and logError, as the P2P code calls them
    @JvmStatic fun i(message: String) = info(message)
    @JvmStatic fun d(message: String) = debug(message)
    @JvmStatic fun w(message: String) = warn(message)
    @JvmStatic @JvmOverloads fun e(message: String, throwable: Throwable? = null) = error(message, throwable)
    @JvmStatic fun logError(message: String) = error(message)
    // Nostr: the geohash sampling and presence logs.
    @JvmStatic fun log(message: String) = info(message)
    // An error with its message built on demand (GeohashPickerLoader's decryption).
    fun log(throwable: Throwable, message: () -> String) = error(message(), throwable)
}

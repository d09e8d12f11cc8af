package app.callbacks

import android.util.Log

/** The app's logger: every line goes to logcat under one tag. */
object AppLog {
    private const val TAG = "zemzeme"

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    // Short names and logError, as the P2P code calls them
    @JvmStatic fun i(message: String) = info(message)
    @JvmStatic fun d(message: String) = debug(message)
    @JvmStatic fun w(message: String) = warn(message)
    @JvmStatic @JvmOverloads fun e(message: String, throwable: Throwable? = null) = error(message, throwable)
    @JvmStatic fun logError(message: String) = error(message)
}

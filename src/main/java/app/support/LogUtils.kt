package app.support

import app.callbacks.AppLog

/** Logs a caught failure after the caller's message. */
object LogUtils {
    fun logFailure(e: Throwable, message: StringBuilder) {
        AppLog.error(message.append(e.message).toString(), e)
    }
}

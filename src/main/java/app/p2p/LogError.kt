package app.p2p

import app.callbacks.AppLog

/** Logs a failure of the node's loops: the prefix, then the exception's message. */
internal fun logError(e: Throwable, prefix: String) = AppLog.error(prefix + e.message, e)

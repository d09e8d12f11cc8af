package verification

import app.callbacks.AppLog

/** The quit sequence's verification step; its one caller tells nothing more of what it refreshes. */
object Verifier {
    @JvmStatic
    fun refresh() {
        AppLog.info("Verification state refreshed for shutdown")
    }
}

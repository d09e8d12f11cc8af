package verification

import android.content.Context

/** The app's one verification store, made on first use by VerificationService.getStore. */
class VerificationStore(val context: Context) {
    companion object {
        @JvmField var instance: VerificationStore? = null
    }
}

package verification

import android.content.Context

/** The app's one verification store, made on first use by VerificationService.getStore. */
class VerificationStore(val context: Context) {
    companion object {
        @JvmField var instance: VerificationStore? = null

        /** The one store (private chats record read messages in it). */
        @JvmStatic
        fun getInstance(context: Context): VerificationStore =
            instance ?: synchronized(this) { instance ?: VerificationStore(context.applicationContext).also { instance = it } }
    }

    // Read private messages: ids of the messages the user has seen, kept in prefs.
    private val readPrefs get() = context.getSharedPreferences("read_messages", Context.MODE_PRIVATE)

    fun record(messageId: String) {
        readPrefs.edit().putBoolean(messageId, true).apply()
    }

    fun hasRead(messageId: String): Boolean = readPrefs.getBoolean(messageId, false)
}

package setup

import android.content.Context

/** A first-run setup step the user confirms once; it is remembered in the app prefs under [key]. */
class SetupState(val key: String) {
    fun markDone(context: Context) {
        context.getSharedPreferences("bitchat_prefs", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply()
    }
}

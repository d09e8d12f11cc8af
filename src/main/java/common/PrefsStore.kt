package common

import android.content.SharedPreferences

/** The shared preferences the setup prompt records itself in; null until someone sets it. */
object PrefsStore {
    @JvmStatic
    var preferences: SharedPreferences? = null
}

package app.qr

import android.content.Context
import android.content.SharedPreferences

/** Where the relay and bootstrap lists a QR code or the user set are kept ("nostr_relays", "bootstrap_nodes"). */
class RelayStore private constructor(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("relay_store", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var instance: RelayStore? = null

        @JvmStatic
        fun getInstance(context: Context): RelayStore =
            instance ?: synchronized(this) { instance ?: RelayStore(context.applicationContext).also { instance = it } }
    }
}

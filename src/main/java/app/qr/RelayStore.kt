package app.qr

import android.content.Context
import android.content.SharedPreferences
import app.p2p.P2PController
import org.json.JSONArray

/** Where the relay and bootstrap lists a QR code or the user set are kept ("nostr_relays", "bootstrap_nodes"). */
class RelayStore private constructor(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("relay_store", Context.MODE_PRIVATE)

    // The optional bootstrap nodes and Nostr relays the diagnostics card counts and turns off
    fun activeBootstrapCount(): Int = count("bootstrap_nodes")

    fun activeRelayCount(): Int = count("nostr_relays")

    fun disableRelays() = prefs.edit().remove("nostr_relays").apply()

    @Suppress("UNUSED_PARAMETER")
    suspend fun disableBootstrapNodes(controller: P2PController) = prefs.edit().remove("bootstrap_nodes").apply()

    private fun count(key: String): Int =
        prefs.getString(key, null)?.let { runCatching { JSONArray(it).length() }.getOrNull() } ?: 0

    companion object {
        @Volatile
        private var instance: RelayStore? = null

        @JvmStatic
        fun getInstance(context: Context): RelayStore =
            instance ?: synchronized(this) { instance ?: RelayStore(context.applicationContext).also { instance = it } }
    }
}

package app.chat

import android.content.Context
import org.json.JSONArray

/** The P2P peers added from QR codes ("p2p:<peer id>" keys) and their nicknames, kept across starts. */
class KnownPeerStore(context: Context) {
    private val prefs = context.getSharedPreferences("known_peers", Context.MODE_PRIVATE)

    fun knownPeers(): List<String> =
        prefs.getString("peers", null)?.let { JSONArray(it) }?.let { a -> List(a.length()) { a.getString(it) } } ?: emptyList()

    fun saveKnownPeers(peers: List<String>) {
        prefs.edit().putString("peers", JSONArray(peers).toString()).apply()
    }

    fun saveNickname(key: String, nickname: String) {
        prefs.edit().putString("nick:$key", nickname).apply()
    }

    fun nickname(key: String): String? = prefs.getString("nick:$key", null)
}

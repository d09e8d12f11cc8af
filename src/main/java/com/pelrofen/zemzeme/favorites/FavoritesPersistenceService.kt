/*
 * Loads the stored favourite relationships into a concurrent map keyed by lowercase hex Noise key,
 * once, when the shared instance is built. Lookups by raw key bytes or by a string id read only
 * that map. initialize must run before shared is read, and each call builds a new instance that
 * reloads from preferences.
 */
package com.pelrofen.zemzeme.favorites

import android.content.Context
import app.callbacks.AppLog
import org.json.JSONArray
import java.util.concurrent.ConcurrentHashMap

/**
 * The stored favourites, loaded from preferences (a JSON array under [KEY_FAVORITES]) and looked
 * up by the peer's Noise public key.
 */
class FavoritesPersistenceService private constructor(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val favorites = ConcurrentHashMap<String, FavoriteRelationshipData>()

    init {
        load()
    }

    /**
     * Each byte becomes two lowercase hex digits, masked to 0..255 so a negative byte gives "ff"
     * and not "ffffffff". For example, bytes 0x0A and 0xFF give "0aff", which matches the
     * lowercased keys that load stores.
     */
    fun getFavoriteStatus(noisePublicKey: ByteArray): FavoriteRelationshipData? =
        favorites[noisePublicKey.joinToString("") { "%02x".format(it.toInt() and 0xff) }]

    /** The relationship stored under a peer id (its string form). */
    fun getFavoriteStatus(peerId: String): FavoriteRelationshipData? = favorites[peerId]

    private fun load() {
        // With nothing stored, the empty array "[]" loads no entries.
        val array = JSONArray(prefs.getString(KEY_FAVORITES, null) ?: "[]")
        for (i in 0 until array.length()) {
            val o = array.getJSONObject(i)
            val data = FavoriteRelationshipData(
                peerNoisePublicKeyHex = o.getString("noiseKey").lowercase(),
                peerNickname = o.optString("nickname", ""),
                isFavorite = o.optBoolean("isFavorite", false)
            )
            // A key that is listed twice keeps its last entry.
            favorites[data.peerNoisePublicKeyHex] = data
        }
        AppLog.info("Loaded ${favorites.size} favorite relationship(s)")
    }

    companion object {
        const val PREFS_NAME = "favorites"
        const val KEY_FAVORITES = "favorite_relationships"

        @JvmStatic
        lateinit var shared: FavoritesPersistenceService
            private set

        @JvmStatic
        fun initialize(context: Context) {
            shared = FavoritesPersistenceService(context.applicationContext)
        }
    }
}

package com.pelrofen.zemzeme.nostr

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/** A String-to-String map kept in memory and saved as one JSON object under a preferences key. */
open class PersistedStringMap(private val key: String) {
    private val map = ConcurrentHashMap<String, String>()
    @Volatile
    private var prefs: SharedPreferences? = null

    /** Loads the saved entries; entries put before this stay and are saved with them. */
    @Synchronized
    fun initialize(context: Context) {
        val p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs = p
        val json = JSONObject(p.getString(key, null) ?: "{}")
        for (name in json.keys()) map.putIfAbsent(name, json.getString(name))
        if (map.size != json.length()) save()
    }

    @Synchronized
    fun put(name: String, value: String) {
        map[name] = value
        save()
    }

    fun get(name: String): String? = map[name]

    fun snapshot(): Map<String, String> = HashMap(map)

    private fun save() {
        prefs?.edit()?.putString(key, JSONObject(map as Map<*, *>).toString())?.apply()
    }

    companion object {
        const val PREFS_NAME = "geohash_registries"
    }
}

package com.pelrofen.zemzeme.geohash

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.lookup.GeocodeContinuation
import app.lookup.Resolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Bookmarked location channels (newest first) and their place names, kept in prefs across starts. */
class GeohashBookmarksStore private constructor(private val appContext: Context) {
    private val prefs = appContext.getSharedPreferences("geohash_bookmarks", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val resolving = HashSet<String>()

    private val _bookmarks = MutableStateFlow(read<List<String>>(KEY_LIST) ?: emptyList())
    val bookmarks: StateFlow<List<String>> = _bookmarks.asStateFlow()

    private val _bookmarkNames = MutableStateFlow(read<Map<String, String>>(KEY_NAMES) ?: emptyMap())
    val bookmarkNames: StateFlow<Map<String, String>> = _bookmarkNames.asStateFlow()

    fun isBookmarked(geohash: String): Boolean = geohash.lowercase() in _bookmarks.value

    /** Adds the geohash (and looks up its name) or removes it. */
    fun toggle(geohash: String) {
        val gh = geohash.lowercase()
        if (gh in _bookmarks.value) {
            _bookmarks.value = _bookmarks.value - gh
        } else {
            _bookmarks.value = listOf(gh) + _bookmarks.value
            resolveNameIfNeeded(gh)
        }
        prefs.edit().putString(KEY_LIST, gson.toJson(_bookmarks.value)).apply()
    }

    /** Looks up a place name for a bookmark that has none yet: the area table, then the geocoder at the cell's center. */
    fun resolveNameIfNeeded(geohash: String) {
        val gh = geohash.lowercase()
        if (_bookmarkNames.value.containsKey(gh) || !synchronized(resolving) { resolving.add(gh) }) return
        // The lookup (app.lookup.Resolver) runs off the main thread; its answer, or null on an error, comes back here.
        Resolver.context = appContext
        val store: (Any?) -> Unit = { name ->
            if (name is String && name.isNotEmpty()) {
                synchronized(_bookmarkNames) {
                    _bookmarkNames.value = _bookmarkNames.value + (gh to name)
                    prefs.edit().putString(KEY_NAMES, gson.toJson(_bookmarkNames.value)).apply()
                }
            }
            synchronized(resolving) { resolving.remove(gh) }
        }
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = GeocodeContinuation(store, gh, null) as suspend CoroutineScope.() -> Unit)
    }

    private inline fun <reified T> read(key: String): T? =
        prefs.getString(key, null)?.let { runCatching { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }.getOrNull() }

    companion object {
        private const val KEY_LIST = "bookmarks"
        private const val KEY_NAMES = "bookmark_names"

        @Volatile
        private var instance: GeohashBookmarksStore? = null

        @JvmStatic
        fun getInstance(context: Context): GeohashBookmarksStore =
            // One a process; a new Application (as a host starts it afresh) gets its own.
            instance?.takeIf { it.appContext === context.applicationContext } ?: synchronized(this) {
                instance?.takeIf { it.appContext === context.applicationContext }
                    ?: GeohashBookmarksStore(context.applicationContext).also { instance = it }
            }
    }
}

package com.pelrofen.zemzeme.geohash

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
        scope.launch {
            try {
                val name = (if (gh.length == 3) CountryAreaRepository.lookupAreaName(appContext, gh) else null)
                    ?: runCatching {
                        val b = Geohash.decodeToBounds(gh)
                        val address = GeocoderFactory.get(appContext)
                            .getFromLocation((b.latMin + b.latMax) / 2, (b.lonMin + b.lonMax) / 2, 1).firstOrNull()
                        when {
                            address == null -> null
                            gh.length <= 2 -> address.countryName
                            gh.length <= 4 -> address.adminArea ?: address.countryName
                            gh.length == 5 -> address.locality ?: address.subAdminArea ?: address.adminArea
                            else -> address.subLocality ?: address.locality ?: address.adminArea
                        }
                    }.getOrNull()
                if (!name.isNullOrEmpty()) {
                    _bookmarkNames.value = _bookmarkNames.value + (gh to name)
                    prefs.edit().putString(KEY_NAMES, gson.toJson(_bookmarkNames.value)).apply()
                }
            } finally {
                synchronized(resolving) { resolving.remove(gh) }
            }
        }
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

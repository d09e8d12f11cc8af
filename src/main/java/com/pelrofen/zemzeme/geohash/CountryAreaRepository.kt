/*
 * Loads the country and area list once from a bundled JSON asset and answers name searches and
 * geohash-to-name lookups over it. The country list and the geohash index are both built lazily,
 * with double-checked locking on this object. Building the index also loads the countries.
 * Searches trim and lowercase the query, keep entries whose lowercase name contains it, and put
 * prefix matches first.
 */
package com.pelrofen.zemzeme.geohash

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.callbacks.AppLog

object CountryAreaRepository {

    @Volatile
    private var countries: List<Country>? = null

    @Volatile
    private var areaNameIndex: Map<String, String>? = null

    private fun buildAreaNameIndex(context: Context): Map<String, String> {
        val allAreas = getCountries(context).flatMap { it.areas }
        // If two areas share a geohash, the name of the later one wins.
        return allAreas.associate { it.geohash to it.name }
    }

    // Entries whose key starts with the query come first, then alphabetical by key
    private fun <T> List<T>.prefixFirst(query: String, key: (T) -> String): List<T> =
        sortedWith(compareBy({ if (key(it).startsWith(query)) 0 else 1 }, { key(it) }))

    private fun loadCountries(context: Context): List<Country> {
        return try {
            val json = context.assets.open("country_areas.json")
                .bufferedReader()
                .use { it.readText() }

            val type = object : TypeToken<List<Country>>() {}.type
            Gson().fromJson<List<Country>>(json, type).also {
                AppLog.info("Loaded ${it.size} countries from country_areas.json")
            }
        } catch (e: Exception) {
            AppLog.warn("Failed to load country_areas.json: $e")
            // getCountries caches this empty fallback like a real result, so the asset is not read
            // again.
            emptyList()
        }
    }

    private val Area.sortKey: String
        get() = name.lowercase()

    private val Pair<Country, Area>.sortKey: String
        get() = second.name.lowercase()

    private val Country.sortKey: String
        get() = country.lowercase()

    fun getCountries(context: Context): List<Country> {
        // The monitor is reentrant, so getAreaNameIndex can call this while it already holds the
        // same lock.
        return countries ?: synchronized(this) {
            countries ?: loadCountries(context).also { countries = it }
        }
    }

    private fun getAreaNameIndex(context: Context): Map<String, String> {
        return areaNameIndex ?: synchronized(this) {
            areaNameIndex ?: buildAreaNameIndex(context).also { areaNameIndex = it }
        }
    }

    fun lookupAreaName(context: Context, geohash3: String): String? {
        // Matches the string exactly against each area's geohash and returns null when no area has
        // that key.
        return getAreaNameIndex(context)[geohash3]
    }

    fun searchCountries(context: Context, query: String): List<Country> {
        // A blank query returns every country in file order, unsorted.
        if (query.isBlank()) return getCountries(context)
        val q = query.trim().lowercase()
        return getCountries(context)
            .filter { it.country.lowercase().contains(q) }
            .prefixFirst(q) { it.sortKey }
    }

    fun searchAreas(country: Country, query: String): List<Area> {
        if (query.isBlank()) return country.areas
        val q = query.trim().lowercase()
        return country.areas
            .filter { it.name.lowercase().contains(q) }
            .prefixFirst(q) { it.sortKey }
    }

    fun searchAreasGlobal(context: Context, query: String): List<Pair<Country, Area>> {
        // Unlike the per-list searches, a blank query here returns nothing rather than everything.
        if (query.isBlank()) return emptyList()
        val q = query.trim().lowercase()
        val results = buildList {
            getCountries(context).forEach { country ->
                country.areas
                    .filter { it.name.lowercase().contains(q) }
                    .forEach { area -> add(Pair(country, area)) }
            }
        }
        // For the query "san", "Santa" sorts before "Bosanska" because only "Santa" starts with
        // the query.
        return results.prefixFirst(q) { it.sortKey }
    }
}

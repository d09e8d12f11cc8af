/*
 * Describes which events a relay subscription asks for. toJson builds the filter object sent in
 * REQ, fromJson reads one back, and matches applies the same conditions locally to arriving
 * events. Null lists and absent since, until and limit set no condition and are left out of the
 * JSON. limit appears only in the JSON and is not checked by matches. A tag condition passes when
 * some event tag with that name has its first value in the list, so an empty value list matches
 * nothing.
 */
package com.pelrofen.zemzeme.nostr

import org.json.JSONArray
import org.json.JSONObject

/** A subscription filter (NIP-01): ids, authors, kinds, tag values ("#g", "#p"), since, until, limit. */
data class NostrFilter(
    val ids: List<String>? = null,
    val authors: List<String>? = null,
    val kinds: List<Int>? = null,
    val tags: Map<String, List<String>> = emptyMap(),
    val since: Long? = null,
    val until: Long? = null,
    val limit: Int? = null
) {
    fun toJson(): JSONObject {
        val o = JSONObject()
        ids?.let { o.put("ids", JSONArray(it)) }
        authors?.let { o.put("authors", JSONArray(it)) }
        kinds?.let { o.put("kinds", JSONArray(it)) }
        // Tag names get a '#' prefix, so "g" → ["u4"] becomes "#g": ["u4"]. fromJson strips the
        // prefix again.
        tags.forEach { (name, values) -> o.put("#$name", JSONArray(values)) }
        since?.let { o.put("since", it) }
        until?.let { o.put("until", it) }
        limit?.let { o.put("limit", it) }
        return o
    }

    /** True when [event] passes every condition that this filter sets. */
    fun matches(event: NostrEvent): Boolean =
        (ids == null || event.id in ids) &&
            (authors == null || event.pubkey in authors) &&
            (kinds == null || event.kind in kinds) &&
            (since == null || event.createdAt >= since) &&
            (until == null || event.createdAt <= until) &&
            tags.all { (name, values) -> event.tags.any { it.size > 1 && it[0] == name && it[1] in values } }

    companion object {
        @JvmStatic
        fun fromJson(o: JSONObject): NostrFilter {
            fun strings(key: String) = o.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.getString(it) } }
            // Every key starting with '#' becomes a tag condition. Its value must be an array,
            // because the !! throws when optJSONArray returns null.
            val tags = o.keys().asSequence().filter { it.startsWith("#") }.associate { it.substring(1) to strings(it)!! }
            // since and until are Unix seconds and are read only when present. The factories below
            // divide their millisecond arguments by 1000.
            return NostrFilter(
                strings("ids"), strings("authors"),
                o.optJSONArray("kinds")?.let { a -> (0 until a.length()).map { a.getInt(it) } },
                tags,
                if (o.has("since")) o.getLong("since") else null,
                if (o.has("until")) o.getLong("until") else null,
                if (o.has("limit")) o.getInt("limit") else null
            )
        }

        /** Geohash channel messages and presence ("#g"), from [sinceMillis]. */
        @JvmStatic
        fun geohashEphemeral(geohash: String, sinceMillis: Long, limit: Int) = NostrFilter(
            kinds = listOf(NostrProtocol.KIND_GEOHASH, NostrProtocol.KIND_PRESENCE),
            tags = mapOf("g" to listOf(geohash)), since = sinceMillis / 1000, limit = limit
        )

        /** Gift wraps addressed to [pubkeyHex] ("#p"), from [sinceMillis]. */
        @JvmStatic
        fun giftWrapsFor(pubkeyHex: String, sinceMillis: Long) = NostrFilter(
            kinds = listOf(NostrProtocol.KIND_GIFT_WRAP), tags = mapOf("p" to listOf(pubkeyHex)), since = sinceMillis / 1000
        )

        /** Location notes (text notes tagged with a geohash). */
        @JvmStatic
        fun geohashNotes(geohash: String, limit: Int) = NostrFilter(
            kinds = listOf(NostrProtocol.KIND_TEXT_NOTE), tags = mapOf("g" to listOf(geohash)), limit = limit
        )
    }
}

/*
 * Models a signed Nostr event and keeps its id and signature tied to its fields. create serializes
 * the fields with computeId, hashes them into the id and signs the id bytes with NostrCrypto.
 * verify redoes that serialization and checks the signature against pubkey. toJson and fromJson
 * map to and from the relay wire format using the NIP-01 field names.
 */
package com.pelrofen.zemzeme.nostr

import org.json.JSONArray
import org.json.JSONObject

/** A Nostr event (NIP-01): id, author, time, kind, tags, content and signature. */
data class NostrEvent(
    val id: String,
    val pubkey: String,
    val createdAt: Long,
    val kind: Int,
    val tags: List<List<String>>,
    val content: String,
    val sig: String
) {
    /** The first value of the first tag named [name] ("g" gives the geohash). */
    fun tagValue(name: String): String? = tags.firstOrNull { it.size > 1 && it[0] == name }?.get(1)

    /** True when the id is the hash of the content and the signature is the author's. */
    fun verify(): Boolean = try {
        // The id is recomputed rather than trusted, because the signature covers only the id. Any
        // change to pubkey, time, kind, tags or content changes it.
        id == computeId(pubkey, createdAt, kind, tags, content) &&
            NostrCrypto.verify(NostrCrypto.unhex(id), NostrCrypto.unhex(pubkey), NostrCrypto.unhex(sig))
    } catch (e: Exception) {
        // Malformed hex or any other exception during the check counts as an invalid event rather
        // than propagating.
        false
    }

    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("pubkey", pubkey).put("created_at", createdAt).put("kind", kind)
        .put("tags", JSONArray(tags.map { JSONArray(it) })).put("content", content).put("sig", sig)

    companion object {
        /** A new event of [kind], signed by [privateKeyHex]. */
        @JvmStatic
        fun create(
            privateKeyHex: String,
            kind: Int,
            tags: List<List<String>>,
            content: String,
            createdAt: Long = System.currentTimeMillis() / 1000
        ): NostrEvent {
            val key = NostrCrypto.unhex(privateKeyHex)
            val pubkey = NostrCrypto.hex(NostrCrypto.publicKey(key))
            // The id is computed from the pubkey derived from the signing key, so the event always
            // names the key that signs it.
            val id = computeId(pubkey, createdAt, kind, tags, content)
            return NostrEvent(id, pubkey, createdAt, kind, tags, content,
                NostrCrypto.hex(NostrCrypto.sign(NostrCrypto.unhex(id), key)))
        }

        @JvmStatic
        fun fromJson(json: JSONObject): NostrEvent {
            // Missing tags are read as an empty list, and a missing sig is stored as "", which
            // later fails verify.
            val tags = json.optJSONArray("tags") ?: JSONArray()
            return NostrEvent(
                json.getString("id"), json.getString("pubkey"), json.getLong("created_at"),
                json.getInt("kind"),
                (0 until tags.length()).map { i -> tags.getJSONArray(i).let { t -> (0 until t.length()).map { t.getString(it) } } },
                json.getString("content"), json.optString("sig", "")
            )
        }

        /** sha256 of the NIP-01 serialization [0, pubkey, created_at, kind, tags, content]. */
        @JvmStatic
        fun computeId(pubkey: String, createdAt: Long, kind: Int, tags: List<List<String>>, content: String): String {
            // Builds the NIP-01 array with no whitespace. For example, pubkey "ab", time 5, kind
            // 1, tags [["g","u4"]] and content "hi" give [0,"ab",5,1,[["g","u4"]],"hi"]. It is
            // hashed byte for byte, so any extra space or different escaping gives a different id.
            val sb = StringBuilder("[0,").append(quote(pubkey)).append(',').append(createdAt).append(',')
                .append(kind).append(",[")
            tags.forEachIndexed { i, tag ->
                if (i > 0) sb.append(',')
                sb.append('[').append(tag.joinToString(",") { quote(it) }).append(']')
            }
            sb.append("],").append(quote(content)).append(']')
            // toByteArray encodes as UTF-8, and the digest is returned as 64 lowercase hex
            // characters.
            return NostrCrypto.hex(NostrCrypto.sha256(sb.toString().toByteArray()))
        }

        private fun quote(s: String): String {
            val sb = StringBuilder("\"")
            for (c in s) {
                when (c) {
                    '"' -> sb.append("\\\"")
                    '\\' -> sb.append("\\\\")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '\t' -> sb.append("\\t")
                    '\b' -> sb.append("\\b")
                    '\u000c' -> sb.append("\\f")
                    else -> if (c < ' ') sb.append("\\u%04x".format(c.code)) else sb.append(c)
                }
            }
            return sb.append('"').toString()
        }
    }
}

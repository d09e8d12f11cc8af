package app.chat

import android.content.SharedPreferences

/** The channel registry: who created each channel, its members, and the saved channel sets. */
class BlockedUsersStore(private val prefs: SharedPreferences) {
    val creators: MutableMap<String, String> = LinkedHashMap()
    val setsByKey = LinkedHashMap<String, MutableSet<String>>()

    fun addMember(channel: String, peerId: String) {
        setsByKey.getOrPut(channel) { LinkedHashSet() }.add(peerId)
    }

    /** Stores the joined and the password-protected channels. */
    fun save(joined: Collection<Any>, protected: Set<String>) {
        prefs.edit()
            .putStringSet("joined_channels", joined.map { it.toString() }.toSet())
            .putStringSet("password_protected_channels", protected)
            .apply()
    }

    // People blocked in location channels, by Nostr pubkey (ActionTask kind 4).
    fun blockUser(pubkey: String) = prefs.edit().putStringSet("blocked_pubkeys", blocked() + pubkey).apply()

    fun isBlocked(pubkey: String): Boolean = pubkey in blocked()

    private fun blocked(): Set<String> = prefs.getStringSet("blocked_pubkeys", emptySet()).orEmpty()

    // A channel opened by id ("geo:<geohash>", ScreenAction kind 1) joins the joined channels.
    fun save(channel: String) = prefs.edit()
        .putStringSet("joined_channels", prefs.getStringSet("joined_channels", emptySet()).orEmpty() + channel).apply()
}

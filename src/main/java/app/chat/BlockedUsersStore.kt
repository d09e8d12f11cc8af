package app.chat

import android.content.SharedPreferences

/** The channel registry: who created each channel, its members, and the saved channel sets. */
class BlockedUsersStore(private val prefs: SharedPreferences) {
    val creators: MutableMap<String, String> = LinkedHashMap()
    private val members = LinkedHashMap<String, MutableSet<String>>()

    fun addMember(channel: String, peerId: String) {
        members.getOrPut(channel) { LinkedHashSet() }.add(peerId)
    }

    /** Stores the joined and the password-protected channels. */
    fun save(joined: Collection<Any>, protected: Set<String>) {
        prefs.edit()
            .putStringSet("joined_channels", joined.map { it.toString() }.toSet())
            .putStringSet("password_protected_channels", protected)
            .apply()
    }
}

package app.chat

import android.content.SharedPreferences

/**
 * What the chat keeps in its prefs about conversations: the groups made or joined here, their
 * nicknames (`group_nick_<key>`), and the peers with a private chat.
 */
class ChatDataManager(val prefs: SharedPreferences) {
    fun saveCustomGroups(groups: Set<String>) = prefs.edit().putStringSet("custom_groups", groups).apply()

    fun getJoinedGroups(): Set<String> = prefs.getStringSet("joined_groups", emptySet()).orEmpty().toSet()

    fun saveJoinedGroups(groups: Set<String>) = prefs.edit().putStringSet("joined_groups", groups).apply()

    fun getGroupNicknames(): Map<String, String> = prefs.all.entries
        .filter { it.key.startsWith("group_nick_") && it.value is String }
        .associate { it.key.removePrefix("group_nick_") to it.value as String }

    fun getPrivateChatPeers(): Set<String> = prefs.getStringSet("private_chat_peers", emptySet()).orEmpty().toSet()

    fun savePrivateChatPeers(peers: Set<String>) = prefs.edit().putStringSet("private_chat_peers", peers).apply()
}

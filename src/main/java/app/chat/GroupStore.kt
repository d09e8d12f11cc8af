package app.chat

import android.content.Context
import app.qr.JoinGroupPayload
import org.json.JSONArray
import org.json.JSONObject

/** The password groups this phone made or joined (id, name, private), kept in its preferences. */
class GroupStore(context: Context) {
    private val prefs = context.getSharedPreferences("groups", Context.MODE_PRIVATE)

    fun groups(): List<JoinGroupPayload> = JSONArray(prefs.getString("groups", "[]")).let { array ->
        (0 until array.length()).map { array.getJSONObject(it) }
            .map { JoinGroupPayload(it.getString("id"), it.optString("name"), it.optBoolean("private")) }
    }

    /** Keeps [group]; one with the same id is replaced. */
    fun add(group: JoinGroupPayload) {
        val all = groups().filter { it.groupId != group.groupId } + group
        val array = JSONArray(all.map { JSONObject().put("id", it.groupId).put("name", it.groupName).put("private", it.isPrivate) })
        prefs.edit().putString("groups", array.toString()).apply()
    }

    /** The groups' geohash tags. */
    fun groupGeohashes(): Set<String> = groups().map { it.groupId }.toSet()
}

/*
 * Returns the stored nickname, or saves and returns an "anon" name if none is stored; a blank
 * nickname or any exception falls back to myPeerID.
 */
package app.mesh

import android.content.Context
import kotlin.random.Random

/**
 * Reads the stored nickname, generating and saving a default if missing.
 */
object NicknameProvider {
    fun getOrCreateNickname(context: Context, myPeerID: String): String {
        return try {
            val appCtx = context.applicationContext
            val prefs = appCtx.getSharedPreferences("bitchat_prefs", Context.MODE_PRIVATE)
            var nick = prefs.getString("nickname", null)
            if (nick == null) {
                // The upper bound is exclusive, so the suffix runs from 1000 to 9998, for example
                // "anon4821".
                nick = "anon${Random.nextInt(1000, 9999)}"
                prefs.edit().putString("nickname", nick).apply()
            }
            nick.ifBlank { myPeerID }
        } catch (e: Exception) {
            myPeerID
        }
    }
}

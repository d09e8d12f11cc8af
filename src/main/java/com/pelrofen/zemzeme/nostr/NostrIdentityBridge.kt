package com.pelrofen.zemzeme.nostr

import android.content.Context
import app.callbacks.AppLog

/**
 * The app's own Nostr identity: created on first use, its private key stored in preferences, and
 * loaded from there afterwards.
 */
object NostrIdentityBridge {
    const val PREFS_NAME = "nostr_identity"
    const val KEY_PRIVATE_KEY = "private_key_hex"

    private var current: NostrIdentity? = null

    @JvmStatic
    @Synchronized
    fun getCurrentNostrIdentity(context: Context): NostrIdentity {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val stored = prefs.getString(KEY_PRIVATE_KEY, null)
        current?.let { if (it.privateKeyHex == stored) return it }
        val identity = if (stored != null) {
            NostrIdentity.fromPrivateKeyHex(stored)
        } else {
            NostrIdentity.generate().also {
                prefs.edit().putString(KEY_PRIVATE_KEY, it.privateKeyHex).commit()
                AppLog.info("Created Nostr identity ${it.npub}")
            }
        }
        current = identity
        return identity
    }
}

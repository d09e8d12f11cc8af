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

    /**
     * The identity the app uses in one geohash channel: its key is derived from the main key and
     * the geohash (HMAC-SHA256), so it stays the same for that geohash and differs between them.
     */
    @JvmStatic
    fun deriveIdentity(geohash: String, context: Context): NostrIdentity {
        val main = getCurrentNostrIdentity(context)
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(javax.crypto.spec.SecretKeySpec(NostrIdentity.hexToBytes(main.privateKeyHex), "HmacSHA256"))
        var seed = mac.doFinal("geohash:$geohash".toByteArray())
        while (true) {
            try {
                return NostrIdentity.fromPrivateKeyHex(NostrIdentity.bytesToHex(seed))
            } catch (e: IllegalArgumentException) {
                seed = mac.doFinal(seed)
            }
        }
    }
}

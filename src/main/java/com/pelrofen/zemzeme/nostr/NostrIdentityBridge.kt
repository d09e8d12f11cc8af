package com.pelrofen.zemzeme.nostr

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.callbacks.AppLog

/**
 * The app's own Nostr identity: created on first use, its private key kept in encrypted
 * preferences (AES-256 under a key of the Android keystore), and loaded from there afterwards.
 */
object NostrIdentityBridge {
    const val PREFS_NAME = "nostr_identity"
    const val SECURE_PREFS_NAME = "nostr_identity_secure"
    const val KEY_PRIVATE_KEY = "private_key_hex"

    private var current: NostrIdentity? = null

    private var secure: Pair<Context, SharedPreferences>? = null

    /** The encrypted preferences that keep the key (opened once); they fail where the phone has no keystore. */
    private fun securePrefs(context: Context): SharedPreferences {
        val app = context.applicationContext
        secure?.let { if (it.first === app) return it.second }
        val masterKey = MasterKey.Builder(app).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        return EncryptedSharedPreferences.create(app, SECURE_PREFS_NAME, masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM).also { secure = app to it }
    }

    @JvmStatic
    @Synchronized
    fun getCurrentNostrIdentity(context: Context): NostrIdentity {
        val prefs = securePrefs(context)
        // A key an earlier version kept in plain preferences moves into the encrypted ones.
        val plain = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        plain.getString(KEY_PRIVATE_KEY, null)?.let { old ->
            if (prefs.getString(KEY_PRIVATE_KEY, null) == null) prefs.edit().putString(KEY_PRIVATE_KEY, old).commit()
            plain.edit().remove(KEY_PRIVATE_KEY).commit()
        }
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

package com.pelrofen.zemzeme.identity

import android.content.Context

/** This device's record of peer identities; here, which fingerprints the user verified (kept in prefs). */
class SecureIdentityStateManager(context: Context) {
    private val prefs = context.getSharedPreferences("identity_state", Context.MODE_PRIVATE)

    fun setVerifiedFingerprint(fingerprint: String, verified: Boolean) {
        val current = prefs.getStringSet(KEY_VERIFIED, emptySet()).orEmpty().toMutableSet()
        if (verified) current.add(fingerprint) else current.remove(fingerprint)
        prefs.edit().putStringSet(KEY_VERIFIED, current).apply()
    }

    fun getVerifiedFingerprints(): Set<String> = prefs.getStringSet(KEY_VERIFIED, emptySet()).orEmpty().toSet()

    // Peer nicknames by fingerprint (the peer info sheet shows them for peers not in range); mesh
    // verification also caches what a verified fingerprint is known by.
    fun cacheFingerprintNickname(fingerprint: String, nickname: String) {
        prefs.edit().putString("nickname_$fingerprint", nickname).apply()
    }

    fun cachePeerNoiseKey(peerID: String, noiseKey: String) {
        prefs.edit().putString("noise_key_$peerID", noiseKey).apply()
    }

    fun cacheNoiseFingerprint(noiseKey: String, fingerprint: String) {
        prefs.edit().putString("fingerprint_$noiseKey", fingerprint).apply()
    }

    fun getCachedFingerprintNickname(fingerprint: String): String? = prefs.getString("nickname_$fingerprint", null)

    private companion object {
        const val KEY_VERIFIED = "verified_fingerprints"
    }
}

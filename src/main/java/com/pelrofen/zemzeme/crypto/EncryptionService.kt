package com.pelrofen.zemzeme.crypto

import android.content.Context
import app.crypto.SessionManager
import app.callbacks.DispatchingLambda
import org.bouncycastle.crypto.agreement.X25519Agreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.modes.ChaCha20Poly1305
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.lang.ref.WeakReference
import verification.VerificationService

/**
 * The mesh's cryptography: this device's static X25519 (Noise) key and Ed25519 signing key, kept in
 * prefs when a context is given; signatures; and per-peer sessions whose key comes from the two
 * static keys (X25519, then HKDF-SHA256) and which seal messages with ChaCha20-Poly1305.
 */
class EncryptionService(context: Context? = null) {
    /** Called with the peer id and the hex fingerprint of its static key. */
    var onSessionEstablished: ((String, String) -> Unit)? = null

    /** The established sessions and the fingerprints they stored. */
    val sessionManager = SessionManager().also { it.onSessionEstablished = { p, f -> invokeCallback(this, p, f) } }

    private val random = SecureRandom()
    private val staticKey: X25519PrivateKeyParameters
    private val signingKey: Ed25519PrivateKeyParameters
    private val sessionKeys = HashMap<String, ByteArray>()

    init {
        val prefs = context?.getSharedPreferences("bitchat_identity_keys", Context.MODE_PRIVATE)
        val b64 = Base64.getDecoder()
        staticKey = prefs?.getString("static_key", null)?.let { X25519PrivateKeyParameters(b64.decode(it), 0) }
            ?: X25519PrivateKeyParameters(random)
        signingKey = prefs?.getString("signing_key", null)?.let { Ed25519PrivateKeyParameters(b64.decode(it), 0) }
            ?: Ed25519PrivateKeyParameters(random)
        prefs?.edit()?.putString("static_key", Base64.getEncoder().encodeToString(staticKey.encoded))
            ?.putString("signing_key", Base64.getEncoder().encodeToString(signingKey.encoded))?.apply()
    }

    // Peer verification: the verification QR check reaches the service through serviceRef
    // (the app's own service, made with a context, wins over a key-less one).
    init {
        if (context != null || VerificationService.serviceRef?.get() == null) VerificationService.serviceRef = WeakReference(this)
    }

    val staticPublicKey: ByteArray? get() = staticKey.generatePublicKey().encoded

    fun getSigningPublicKey(): ByteArray? = signingKey.generatePublicKey().encoded

    /** SHA-256 of our static public key, in hex. */
    fun getIdentityFingerprint(): String = SessionManager.fingerprint(sha256(staticKey.generatePublicKey().encoded))

    fun signData(data: ByteArray): ByteArray? = try {
        Ed25519Signer().run { init(true, signingKey); update(data, 0, data.size); generateSignature() }
    } catch (e: Exception) {
        null
    }

    fun verifyEd25519Signature(signature: ByteArray, data: ByteArray, publicKey: ByteArray): Boolean = try {
        Ed25519Signer().run { init(false, Ed25519PublicKeyParameters(publicKey, 0)); update(data, 0, data.size); verifySignature(signature) }
    } catch (e: Exception) {
        false
    }

    fun hasEstablishedSession(peerID: String): Boolean = synchronized(sessionKeys) { peerID in sessionKeys }

    /**
     * Sets up the session with [peerID] from its static key: both sides derive the same key. The
     * session manager then stores the peer's fingerprint (SHA-256 of its key).
     */
    fun establishSession(peerID: String, peerStaticKey: ByteArray) {
        val shared = ByteArray(32)
        X25519Agreement().run { init(staticKey); calculateAgreement(X25519PublicKeyParameters(peerStaticKey, 0), shared, 0) }
        val mine = staticKey.generatePublicKey().encoded
        val (a, b) = if (compare(mine, peerStaticKey) < 0) mine to peerStaticKey else peerStaticKey to mine
        val key = ByteArray(32)
        HKDFBytesGenerator(SHA256Digest()).run { init(HKDFParameters(shared, a + b, "zemzeme-noise-session".toByteArray())); generateBytes(key, 0, 32) }
        val isNew = synchronized(sessionKeys) { sessionKeys.put(peerID, key) == null }
        if (isNew) DispatchingLambda(6, sessionManager).invoke(peerID, sha256(peerStaticKey))
    }

    /** Seals [data] for [peerID]: a 12-byte nonce, then the ciphertext and tag. */
    fun encrypt(data: ByteArray, peerID: String): ByteArray {
        val key = synchronized(sessionKeys) { sessionKeys[peerID] } ?: throw IllegalStateException("No session with $peerID")
        val nonce = ByteArray(12).also { random.nextBytes(it) }
        return nonce + aead(true, key, nonce, data)
    }

    fun decrypt(data: ByteArray, peerID: String): ByteArray {
        val key = synchronized(sessionKeys) { sessionKeys[peerID] } ?: throw IllegalStateException("No session with $peerID")
        require(data.size > 12) { "Ciphertext too short" }
        return aead(false, key, data.copyOfRange(0, 12), data.copyOfRange(12, data.size))
    }

    private fun aead(encrypt: Boolean, key: ByteArray, nonce: ByteArray, input: ByteArray): ByteArray {
        val cipher = ChaCha20Poly1305()
        cipher.init(encrypt, AEADParameters(KeyParameter(key), 128, nonce))
        val out = ByteArray(cipher.getOutputSize(input.size))
        val n = cipher.processBytes(input, 0, input.size, out, 0)
        cipher.doFinal(out, n)
        return out
    }

    private fun compare(x: ByteArray, y: ByteArray): Int {
        for (i in x.indices) {
            val c = (x[i].toInt() and 0xFF) - (y[i].toInt() and 0xFF)
            if (c != 0) return c
        }
        return 0
    }

    companion object {
        /** Hands a session established by the session manager on to [service]'s listener. */
        @JvmStatic
        fun invokeCallback(service: EncryptionService, peerID: String, fingerprint: String) {
            service.onSessionEstablished?.invoke(peerID, fingerprint)
        }

        fun sha256(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)
    }
}

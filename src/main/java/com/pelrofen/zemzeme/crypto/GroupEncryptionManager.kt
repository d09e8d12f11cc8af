package com.pelrofen.zemzeme.crypto

import android.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.crypto.generators.Argon2BytesGenerator
import org.bouncycastle.crypto.params.Argon2Parameters

/**
 * Manages password-derived AES-256-GCM encryption for group content.
 *
 * The AES key is derived with Argon2id from the password, salted with
 * "zemzeme_group_key_v1:" + groupId.
 *
 * Format:
 *   Text  -> "enc:" + base64(iv[12] + ciphertext_with_tag)
 *   Media -> "encmedia:" + base64(iv[12] + ciphertext_with_tag)
 */
object GroupEncryptionManager {
    private const val SUFFIX_DOMAIN = "zemzeme_suffix_v1:"
    private const val GROUP_KEY_DOMAIN = "zemzeme_group_key_v1:"
    private const val ARGON2_MEMORY_KB = 65536   // 64 MB
    private const val ARGON2_ITERATIONS = 1
    private const val ARGON2_PARALLELISM = 4

    // groupId -> SecretKeySpec (unlocked groups only)
    private val groupKeys = ConcurrentHashMap<String, SecretKeySpec>()

    // In-memory only: groupId -> password (cleared on process death)
    private val groupPasswords = ConcurrentHashMap<String, String>()

    fun isUnlocked(groupId: String): Boolean = groupKeys.containsKey(groupId)

    /** Unlock a group without verifying the password against the geohash. */
    fun unlock(groupId: String, password: String) {
        // No check here: a wrong password still produces a key, and decrypt then returns null
        // because the GCM tag check fails.
        groupKeys[groupId] = SecretKeySpec(deriveAesKey(password, groupId), "AES")
        groupPasswords[groupId] = password
    }

    /**
     * Attempt to unlock a group using [password].
     * Returns false and leaves the group locked if the password does not match the geohash.
     */
    fun verifyAndUnlock(groupId: String, password: String): Boolean {
        // A successful unlock runs Argon2 twice (once for the suffix, once for the key), each at
        // 64 MB.
        if (!verifyGroupPassword(groupId, password)) return false
        groupKeys[groupId] = SecretKeySpec(deriveAesKey(password, groupId), "AES")
        groupPasswords[groupId] = password
        return true
    }

    fun lock(groupId: String) {
        groupKeys.remove(groupId)
        groupPasswords.remove(groupId)
    }

    fun encrypt(groupId: String, plaintext: String): String? {
        val key = groupKeys[groupId] ?: return null
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // With no parameters the provider picks a fresh random IV per call, which decrypt
            // expects to be 12 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val iv = cipher.iv
            val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
            "enc:" + Base64.encodeToString(iv + ciphertext, Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    fun decrypt(groupId: String, content: String): String? {
        if (!content.startsWith("enc:")) return null
        val key = groupKeys[groupId] ?: return null
        return try {
            val data = Base64.decode(content.removePrefix("enc:"), Base64.NO_WRAP)
            // At least the 12-byte IV plus one byte. Inputs shorter than IV plus the 16-byte tag
            // still fail in doFinal and return null.
            if (data.size < 13) return null
            val iv = data.sliceArray(0..11)
            val ciphertext = data.sliceArray(12 until data.size)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // doFinal appended the 128-bit tag to the ciphertext, so it is verified here.
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            String(cipher.doFinal(ciphertext), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    fun encryptBytes(groupId: String, data: ByteArray): String? {
        val key = groupKeys[groupId] ?: return null
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val iv = cipher.iv
            val ciphertext = cipher.doFinal(data)
            "encmedia:" + Base64.encodeToString(iv + ciphertext, Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    fun decryptBytes(groupId: String, content: String): ByteArray? {
        if (!content.startsWith("encmedia:")) return null
        val key = groupKeys[groupId] ?: return null
        return try {
            val data = Base64.decode(content.removePrefix("encmedia:"), Base64.NO_WRAP)
            if (data.size < 13) return null
            val iv = data.sliceArray(0..11)
            val ciphertext = data.sliceArray(12 until data.size)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            cipher.doFinal(ciphertext)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Derives the 3-char group geohash suffix from a user-chosen [prefix] and [password].
     *
     * Format: [prefix][suffix] where suffix is deterministic from prefix and password.
     * The same prefix and password always produce the same suffix.
     */
    fun deriveGroupSuffix(prefix: String, password: String): String {
        // Domain-separated from AES key material by a different salt
        val hash = deriveBytes("$SUFFIX_DOMAIN$prefix", password)
        // Each of the first 3 hash bytes is masked to its low 5 bits to index BASE32. For example,
        // byte 0xA7 gives 7, which is '7'.
        return (0 until 3).map { i ->
            BASE32[hash[i].toInt() and 0x1F]
        }.joinToString("")
    }

    /**
     * Returns true if [password] is correct for the given [groupId].
     * Extracts the 5-char prefix and 3-char suffix, re-derives the expected suffix,
     * and compares. No separate stored hash needed.
     */
    fun verifyGroupPassword(groupId: String, password: String): Boolean {
        // Only 8-char ids (5-char prefix + 3-char suffix) are checked. Other lengths return false
        // without running Argon2.
        if (groupId.length != 8) return false
        val prefix = groupId.take(5)
        val suffix = groupId.takeLast(3)
        // Case-sensitive: BASE32 is lowercase, so an uppercase suffix never matches.
        return suffix == deriveGroupSuffix(prefix, password)
    }

    private fun deriveAesKey(password: String, groupId: String): ByteArray =
        deriveBytes("$GROUP_KEY_DOMAIN$groupId", password)

    /**
     * The salt carries a domain prefix, so one password yields unrelated bytes for the suffix and
     * for the AES key. Each call allocates about 64 MB and blocks the caller.
     */
    private fun deriveBytes(salt: String, input: String): ByteArray {
        val saltBytes = "$salt".toByteArray(Charsets.UTF_8)
        val generator = Argon2BytesGenerator()
        generator.init(
            Argon2Parameters.Builder(Argon2Parameters.ARGON2_id)
                .withSalt(saltBytes)
                .withIterations(ARGON2_ITERATIONS)
                .withMemoryAsKB(ARGON2_MEMORY_KB)
                .withParallelism(ARGON2_PARALLELISM)
                .build()
        )
        // 32 bytes give an AES-256 key. deriveGroupSuffix reads only the first 3.
        val hash = ByteArray(32)
        generator.generateBytes(input.toByteArray(Charsets.UTF_8), hash)
        return hash
    }

    // Geohash base32 alphabet (no a/i/l/o)
    private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"
}

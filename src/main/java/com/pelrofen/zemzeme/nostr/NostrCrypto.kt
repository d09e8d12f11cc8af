/*
 * Implements the secp256k1 operations Nostr needs on top of BouncyCastle: BIP-340 Schnorr signing
 * and verification of 32-byte messages such as event ids, and NIP-44 v2 encryption between two
 * keys. Encryption works in two stages. conversationKey turns one side's private key and the other
 * side's x-only public key into a shared 32-byte key. encrypt and decrypt then derive per-message
 * ChaCha20 and HMAC keys from that key and a random 32-byte nonce through messageKeys. All methods
 * share the curve constants and one SecureRandom, which supplies private keys, signing aux data
 * and encryption nonces.
 */
package com.pelrofen.zemzeme.nostr

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.ec.CustomNamedCurves
import org.bouncycastle.crypto.engines.ChaCha7539Engine
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.macs.HMac
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import org.bouncycastle.math.ec.ECPoint
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/**
 * Nostr's cryptography on secp256k1 (BouncyCastle): BIP-340 Schnorr signatures for events
 * (NIP-01) and NIP-44 v2 encryption for the seal and gift wrap of private messages (NIP-59).
 */
object NostrCrypto {
    private val curve = CustomNamedCurves.getByName("secp256k1")
    /**
     * Group order: private keys and nonces must lie in [1, n-1], and the s half of a signature
     * must be below n.
     */
    private val n: BigInteger = curve.n
    /**
     * Field prime: x-coordinates and the r half of a signature must be below it.
     */
    private val p: BigInteger = curve.curve.field.characteristic
    private val random = SecureRandom()

    fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    /**
     * Computes SHA-256(SHA-256(tag) || SHA-256(tag) || parts...), the BIP-340 tagged hash, which
     * keeps hashes made under different tags apart.
     */
    private fun taggedHash(tag: String, vararg parts: ByteArray): ByteArray {
        val t = sha256(tag.toByteArray())
        val md = MessageDigest.getInstance("SHA-256")
        md.update(t); md.update(t)
        parts.forEach { md.update(it) }
        return md.digest()
    }

    /**
     * Fixes a non-negative value to exactly 32 big-endian bytes. toByteArray adds a leading zero
     * sign byte when the top bit is set, giving 33 bytes, and copying the last 32 drops it.
     * Shorter arrays are left-padded, so 255 becomes 31 zero bytes followed by 0xff.
     */
    private fun bytes32(v: BigInteger): ByteArray {
        val b = v.toByteArray()
        val out = ByteArray(32)
        val src = if (b.size > 32) b.copyOfRange(b.size - 32, b.size) else b
        System.arraycopy(src, 0, out, 32 - src.size, src.size)
        return out
    }

    private fun int(b: ByteArray) = BigInteger(1, b)

    /** The point with x-coordinate [x] and an even y, or null if none is on the curve. */
    private fun liftX(x: BigInteger): ECPoint? {
        if (x >= p) return null
        val c = x.modPow(BigInteger.valueOf(3), p).add(BigInteger.valueOf(7)).mod(p)
        // Raising c to (p+1)/4 gives a square root of c whenever one exists, because p ≡ 3 mod 4.
        // The next line checks whether it really does.
        val y = c.modPow(p.add(BigInteger.ONE).shiftRight(2), p)
        if (y.modPow(BigInteger.TWO, p) != c) return null
        // Of the two roots y and p−y, exactly one is even, and x-only keys always stand for the
        // even one.
        val even = if (y.testBit(0)) p.subtract(y) else y
        return curve.curve.createPoint(x, even)
    }

    /** A fresh random private key, 32 bytes. */
    fun randomPrivateKey(): ByteArray {
        while (true) {
            // Rejection sampling: draws 256 random bits and retries until the value falls in [1,
            // n-1].
            val d = BigInteger(256, random)
            if (d.signum() > 0 && d < n) return bytes32(d)
        }
    }

    /** The x-only public key (32 bytes) of [privateKey]. */
    fun publicKey(privateKey: ByteArray): ByteArray =
        curve.g.multiply(int(privateKey)).normalize().affineXCoord.encoded

    /** BIP-340 signature (64 bytes) of the 32-byte [message]. */
    fun sign(message: ByteArray, privateKey: ByteArray): ByteArray {
        val d0 = int(privateKey)
        val pub = curve.g.multiply(d0).normalize()
        // x-only keys imply an even y. When d0·G has an odd y, signing uses n−d0, whose point has
        // the same x and an even y, so the signature still checks against px.
        val d = if (pub.affineYCoord.toBigInteger().testBit(0)) n.subtract(d0) else d0
        val px = pub.affineXCoord.encoded
        val aux = ByteArray(32).also { random.nextBytes(it) }
        // t = d XOR taggedHash(aux). This mixes fresh randomness into the nonce, so signing the
        // same message twice gives different nonces.
        val t = bytes32(d).also { val h = taggedHash("BIP0340/aux", aux); for (i in 0 until 32) it[i] = (it[i].toInt() xor h[i].toInt()).toByte() }
        // A zero nonce would make R the point at infinity, hence the require that follows.
        val k0 = int(taggedHash("BIP0340/nonce", t, px, message)).mod(n)
        require(k0.signum() != 0) { "bad nonce" }
        val r = curve.g.multiply(k0).normalize()
        // The same even-y rule applies to R, because only R's x goes into the signature. An odd-y
        // R is negated by using k = n − k0.
        val k = if (r.affineYCoord.toBigInteger().testBit(0)) n.subtract(k0) else k0
        val rx = r.affineXCoord.encoded
        val e = int(taggedHash("BIP0340/challenge", rx, px, message)).mod(n)
        // The 64-byte signature is R.x followed by s = (k + e·d) mod n, where e binds R.x, px and
        // the message.
        return rx + bytes32(k.add(e.multiply(d)).mod(n))
    }

    /** Checks a BIP-340 [signature] of [message] by the x-only [publicKey]. */
    fun verify(message: ByteArray, publicKey: ByteArray, signature: ByteArray): Boolean {
        // Wrong sizes return false instead of throwing. An empty signature, such as a missing sig
        // read by fromJson, ends here.
        if (signature.size != 64 || publicKey.size != 32) return false
        val pub = liftX(int(publicKey)) ?: return false
        val r = int(signature.copyOfRange(0, 32))
        val s = int(signature.copyOfRange(32, 64))
        // Out-of-range halves are rejected rather than reduced, so each signature has only one
        // accepted encoding.
        if (r >= p || s >= n) return false
        val e = int(taggedHash("BIP0340/challenge", signature.copyOfRange(0, 32), publicKey, message)).mod(n)
        // Computes s·G − e·P, written as adding (n − e)·P. For a valid signature this equals R, so
        // the result must be finite, have an even y and have x equal to r.
        val point = curve.g.multiply(s).add(pub.multiply(n.subtract(e))).normalize()
        return !point.isInfinity && !point.affineYCoord.toBigInteger().testBit(0) && point.affineXCoord.toBigInteger() == r
    }

    // ---- NIP-44 v2 ----

    /** The conversation key shared by [privateKey] and the x-only [publicKey]. */
    fun conversationKey(privateKey: ByteArray, publicKey: ByteArray): ByteArray {
        // ECDH: the private key times the lifted peer point. A public key that is not on the curve
        // makes liftX return null, and the call then throws.
        val shared = liftX(int(publicKey))?.multiply(int(privateKey))?.normalize()
            ?: throw IllegalArgumentException("invalid public key")
        val out = ByteArray(32)
        // Extract only: the PRK is HMAC-SHA256(salt, ikm).
        val mac = HMac(SHA256Digest())
        // HMAC keyed with the salt "nip44-v2" over the shared x-coordinate is the HKDF extract
        // step. The expand step runs per message in messageKeys.
        mac.init(KeyParameter("nip44-v2".toByteArray()))
        mac.update(shared.affineXCoord.encoded, 0, 32)
        mac.doFinal(out, 0)
        return out
    }

    /**
     * HKDF expand only, with the conversation key as PRK and the message nonce as info. The 76
     * bytes split into a 32-byte ChaCha20 key, a 12-byte ChaCha20 nonce and a 32-byte HMAC key.
     */
    private fun messageKeys(conversationKey: ByteArray, nonce: ByteArray): Triple<ByteArray, ByteArray, ByteArray> {
        val okm = ByteArray(76)
        val hkdf = HKDFBytesGenerator(SHA256Digest())
        hkdf.init(HKDFParameters.skipExtractParameters(conversationKey, nonce))
        hkdf.generateBytes(okm, 0, 76)
        return Triple(okm.copyOfRange(0, 32), okm.copyOfRange(32, 44), okm.copyOfRange(44, 76))
    }

    /**
     * Rounds the plaintext length up. Lengths up to 32 give 32. Above that the chunk is 32 while
     * the smallest power of two ≥ len is at most 256, and otherwise that power / 8. Examples: 33 →
     * 64, 100 → 128, 300 → 320 (power 512, chunk 64).
     */
    private fun paddedLength(len: Int): Int {
        if (len <= 32) return 32
        val nextPower = Integer.highestOneBit(len - 1) shl 1
        val chunk = if (nextPower <= 256) 32 else nextPower / 8
        return chunk * ((len - 1) / chunk + 1)
    }

    private fun chacha(key: ByteArray, nonce: ByteArray, data: ByteArray): ByteArray {
        // ChaCha20 XORs a keystream into the data, so this same call both encrypts and decrypts.
        val engine = ChaCha7539Engine()
        engine.init(true, ParametersWithIV(KeyParameter(key), nonce))
        val out = ByteArray(data.size)
        engine.processBytes(data, 0, data.size, out, 0)
        return out
    }

    private fun hmac(key: ByteArray, vararg parts: ByteArray): ByteArray {
        val mac = HMac(SHA256Digest())
        mac.init(KeyParameter(key))
        parts.forEach { mac.update(it, 0, it.size) }
        return ByteArray(32).also { mac.doFinal(it, 0) }
    }

    fun encrypt(plaintext: String, conversationKey: ByteArray): String {
        val text = plaintext.toByteArray()
        // The length is stored in a 2-byte prefix, so the text must be 1 to 65535 bytes.
        require(text.isNotEmpty() && text.size <= 65535) { "message length out of range" }
        val nonce = ByteArray(32).also { random.nextBytes(it) }
        val (key, chachaNonce, hmacKey) = messageKeys(conversationKey, nonce)
        // The buffer is a big-endian length, then the text, then zero padding. For example, 5
        // bytes of text give 34 bytes to encrypt.
        val padded = ByteArray(2 + paddedLength(text.size))
        padded[0] = (text.size shr 8).toByte(); padded[1] = text.size.toByte()
        System.arraycopy(text, 0, padded, 2, text.size)
        val cipher = chacha(key, chachaNonce, padded)
        // Payload layout: version byte 2, 32-byte nonce, ciphertext, then a 32-byte MAC over nonce
        // and ciphertext, all Base64 encoded.
        return Base64.getEncoder().encodeToString(byteArrayOf(2) + nonce + cipher + hmac(hmacKey, nonce, cipher))
    }

    fun decrypt(payload: String, conversationKey: ByteArray): String {
        val data = Base64.getDecoder().decode(payload)
        // 99 is the smallest payload encrypt produces: 1 version byte + 32 nonce + 34 ciphertext
        // (2-byte length plus 32 padding) + 32 MAC.
        require(data.size >= 99 && data[0].toInt() == 2) { "unknown encryption version" }
        val nonce = data.copyOfRange(1, 33)
        val cipher = data.copyOfRange(33, data.size - 32)
        val (key, chachaNonce, hmacKey) = messageKeys(conversationKey, nonce)
        // The MAC is checked before anything is decrypted, so a wrong conversation key or altered
        // data fails here.
        require(MessageDigest.isEqual(hmac(hmacKey, nonce, cipher), data.copyOfRange(data.size - 32, data.size))) { "invalid MAC" }
        val padded = chacha(key, chachaNonce, cipher)
        val len = ((padded[0].toInt() and 0xff) shl 8) or (padded[1].toInt() and 0xff)
        // The length prefix must be at least 1 and fit in the decrypted buffer. Padding after it
        // is dropped by reading only len bytes.
        require(len in 1..padded.size - 2) { "invalid padding" }
        return String(padded, 2, len)
    }

    fun hex(bytes: ByteArray): String = NostrIdentity.bytesToHex(bytes)

    fun unhex(hex: String): ByteArray = NostrIdentity.hexToBytes(hex)
}

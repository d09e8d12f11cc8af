/*
 * Holds a secp256k1 key pair as hex strings, created either from fresh randomness or from a stored
 * private key. Both paths check that the scalar lies in [1, n-1]. The x-only public key is then
 * derived by multiplying the generator and keeping only the x-coordinate.
 */
package com.pelrofen.zemzeme.nostr

import org.bouncycastle.crypto.ec.CustomNamedCurves
import java.math.BigInteger
import java.security.SecureRandom

/** A Nostr key pair on secp256k1: the private key and the x-only public key, both as hex. */
data class NostrIdentity(
    val privateKeyHex: String,
    val publicKeyHex: String
) {
    val npub: String
        get() = Bech32.encode("npub", hexToBytes(publicKeyHex))

    /**
     * Leaves the private key out of the string form, which a data class would otherwise print.
     */
    override fun toString(): String = "NostrIdentity(npub=$npub)"

    companion object {
        private val curve = CustomNamedCurves.getByName("secp256k1")

        @JvmStatic
        fun generate(): NostrIdentity {
            val random = SecureRandom()
            var d: BigInteger
            do {
                d = BigInteger(256, random)
            } while (d.signum() == 0 || d >= curve.n)
            return fromPrivateKey(d)
        }

        @JvmStatic
        fun fromPrivateKeyHex(privateKeyHex: String): NostrIdentity {
            val d = BigInteger(privateKeyHex, 16)
            // Non-hex input makes BigInteger throw NumberFormatException, a subclass of
            // IllegalArgumentException like the require's error. Callers can therefore catch one
            // type for every invalid key.
            require(d.signum() > 0 && d < curve.n) { "invalid secp256k1 private key" }
            return fromPrivateKey(d)
        }

        private fun fromPrivateKey(d: BigInteger): NostrIdentity {
            val x = curve.g.multiply(d).normalize().affineXCoord.encoded
            // d.toByteArray may be shorter than 32 bytes or carry a leading sign byte, so toHex32
            // fixes it to exactly 64 hex characters.
            return NostrIdentity(toHex32(d.toByteArray()), bytesToHex(x))
        }

        private fun toHex32(bytes: ByteArray): String {
            val fixed = ByteArray(32)
            val src = if (bytes.size > 32) bytes.copyOfRange(bytes.size - 32, bytes.size) else bytes
            System.arraycopy(src, 0, fixed, 32 - src.size, src.size)
            return bytesToHex(fixed)
        }

        internal fun bytesToHex(bytes: ByteArray): String =
            bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

        /**
         * Reads two hex digits per byte. An odd trailing digit is ignored, so "abc" gives one byte
         * 0xab, and a non-hex pair throws NumberFormatException.
         */
        internal fun hexToBytes(hex: String): ByteArray =
            ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}

package verification

import java.io.ByteArrayOutputStream

/**
 * Data class representing a zamzame verification QR code URL:
 * zamzame://verify?v=<v>&noise=<hex>&sign=<hex>&npub=<npub>&nick=<nick>&ts=<ts>&nonce=<b64>&sig=<hex>
 *
 * The sig is an Ed25519 signature over the canonical bytes from [signingBytes].
 */
data class VerificationQr(
    val version: Int,
    val noiseKeyHex: String,
    val signKeyHex: String,
    val npub: String?,  // may be null
    val nickname: String,
    val timestamp: Long,
    val nonceB64: String,         // Base64-encoded nonce
    val sigHex: String,           // Hex-encoded Ed25519 signature
) {
    /**
     * Generate the canonical bytes to be signed.
     * Uses length-prefixed encoding: 1 byte length (0-255) + UTF-8 string bytes
     */
    fun signingBytes(): ByteArray {
        val out = ByteArrayOutputStream()
        fun writeLengthPrefixed(s: String) {
            val bytes = s.toByteArray(Charsets.UTF_8)
            // Values over 255 UTF-8 bytes are cut to 255, so a 300-byte nickname adds 1 + 255
            // bytes.
            val len = minOf(bytes.size, 255)
            out.write(len.toInt())
            out.write(bytes, 0, len)
        }
        
        // The tag and this field order form the signed layout; changing either breaks checks of
        // existing signatures.
        writeLengthPrefixed("zamzame-verify-v1")
        writeLengthPrefixed(version.toString())
        // Lowercased so hex letter case in the URL does not change the signed bytes.
        writeLengthPrefixed(noiseKeyHex.lowercase())
        writeLengthPrefixed(signKeyHex.lowercase())
        // A null npub writes one zero length byte, the same as an empty string.
        writeLengthPrefixed(npub ?: "")
        writeLengthPrefixed(nickname)
        writeLengthPrefixed(timestamp.toString())
        writeLengthPrefixed(nonceB64)
        
        return out.toByteArray()
    }

    override fun toString(): String =
        "VerificationQR(v=$version, noiseKeyHex=$noiseKeyHex, signKeyHex=$signKeyHex, npub=$npub, " +
            "nickname=$nickname, ts=$timestamp, nonceB64=$nonceB64, sigHex=$sigHex)"
}

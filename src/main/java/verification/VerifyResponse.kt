/*
 * Holds a verification reply's nonce, signature and noise key, with equality and hashing based on
 * array contents, so replies built from separate arrays holding the same bytes compare equal.
 */
package verification

/**
 * Response to a verification request: the responder's noise key, the nonce and a signature.
 */
class VerifyResponse(val nonce: ByteArray, val signature: ByteArray, val noiseKeyHex: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a plain VerifyResponse.
        if (javaClass != other?.javaClass) return false
        other as VerifyResponse
        if (noiseKeyHex != other.noiseKeyHex) return false
        if (!nonce.contentEquals(other.nonce)) return false
        if (!signature.contentEquals(other.signature)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = noiseKeyHex.hashCode()
        // Content hashes match the content-based equals; array identity hashes would differ for
        // equal replies.
        result = 31 * result + nonce.contentHashCode()
        result = 31 * result + signature.contentHashCode()
        return result
    }

    override fun toString(): String =
        "VerifyResponse(noiseKeyHex=" + noiseKeyHex + ", nonceA=" + nonce.contentToString() +
            ", signature=" + signature.contentToString() + ")"
}

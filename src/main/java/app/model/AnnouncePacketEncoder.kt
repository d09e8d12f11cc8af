package app.model

/** A peer's announce: its nickname and public keys; [encode] writes the announce TLV. */
class AnnouncePacketEncoder(
    val noisePublicKey: ByteArray,
    val signingPublicKey: ByteArray,
    val nickname: String,
) {
    /** Tag, one length byte, value for each field; null if a value is over 255 bytes. */
    fun encode(): ByteArray? {
        val records = listOf(
            TlvTag.NICKNAME to nickname.toByteArray(Charsets.UTF_8),
            TlvTag.NOISE_IDENTITY_ANNOUNCEMENT to noisePublicKey,
            TlvTag.SIGNING_IDENTITY_ANNOUNCEMENT to signingPublicKey,
        )
        if (records.any { it.second.size > 255 }) return null
        return records.fold(ByteArray(0)) { acc, (tag, value) -> acc + byteArrayOf(tag.code, value.size.toByte()) + value }
    }
}

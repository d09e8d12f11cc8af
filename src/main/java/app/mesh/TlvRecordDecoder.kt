/*
 * Decodes announcement records (one-byte tag, one-byte unsigned length, value) into an
 * AnnouncePacketEncoder holding a nickname, a noise key and a signing key. Unknown tags are
 * skipped rather than rejected here, but a truncated record or a missing field still returns null.
 */
package app.mesh

import app.model.AnnouncePacketEncoder
import app.model.TlvTag

// Helper: Decode TLV data to AnnouncePacketEncoder
internal fun decodeTlvRecord(data: ByteArray): AnnouncePacketEncoder? {
    val buf = data.copyOf(data.size)

    var nickname: String? = null
    var noisePublicKey: ByteArray? = null
    var signingPublicKey: ByteArray? = null

    var offset = 0
    while (offset + 2 <= buf.size) {
        val type = buf[offset]
        offset += 1

        val length = buf[offset].toUByte().toInt()
        offset += 1

        if (offset + length > buf.size) return null

        // The key fields keep these copied slices as they are, while the nickname is decoded as
        // UTF-8.
        val valueData = buf.sliceArray(offset until offset + length)
        offset += length

        when (TlvTag.entries.find { it.code == type }) {
            TlvTag.NICKNAME -> nickname = valueData.decodeToString()
            TlvTag.NOISE_IDENTITY_ANNOUNCEMENT -> noisePublicKey = valueData
            TlvTag.SIGNING_IDENTITY_ANNOUNCEMENT -> signingPublicKey = valueData
            null -> {} // Unknown tag
        }
    }

    return if (nickname != null && noisePublicKey != null && signingPublicKey != null) {
        AnnouncePacketEncoder(noisePublicKey, signingPublicKey, nickname)
    } else null
}

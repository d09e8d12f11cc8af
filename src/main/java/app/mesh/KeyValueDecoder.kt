/*
 * Decodes one-byte tags with one-byte unsigned lengths into a KeyValuePair, and both KEY and VALUE
 * are required. A truncated record or an unknown tag yields null, and a later duplicate tag
 * overwrites the earlier one.
 */
package app.mesh

import app.model.KeyTag
import app.model.KeyValuePair

object KeyValueDecoder {
    /**
     * Decodes key-value TLV data.
     */
    @JvmStatic
    fun decode(data: ByteArray): KeyValuePair? {
        var offset = 0
        var key: String? = null
        var value: String? = null

        while (offset + 2 <= data.size) {
            val type = data[offset]
            offset += 1

            // toUByte keeps lengths in 0..255 instead of going negative.
            val length = data[offset].toUByte().toInt()
            offset += 1

            if (offset + length > data.size) return null

            val valueBytes = data.copyOfRange(offset, offset + length)
            offset += length

            when (KeyTag.entries.find { it.code == type }) {
                KeyTag.KEY -> key = valueBytes.decodeToString()
                KeyTag.VALUE -> value = valueBytes.decodeToString()
                null -> return null // Unknown tag
            }
        }

        return if (key != null && value != null) {
            KeyValuePair(key, value)
        } else null
    }
}

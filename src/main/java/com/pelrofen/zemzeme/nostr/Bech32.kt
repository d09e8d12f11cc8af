/*
 * Encodes bytes as a Bech32 string. convertBits regroups the 8-bit bytes into 5-bit values, and
 * the checksum takes polymod over the expanded hrp, those values and six zeros. The result is the
 * hrp, a '1', then the data values and six checksum values written in CHARSET. For example, 32
 * bytes give 52 data values, so hrp "npub" yields a string of 4+1+52+6 = 63 characters.
 */
package com.pelrofen.zemzeme.nostr

/** Bech32 encoding (BIP-173), as used for npub/nsec keys (NIP-19). */
object Bech32 {
    private const val CHARSET = "qpzry9x8gf2tvdw0s3jn54khce6mua7l"
    private val GENERATOR = intArrayOf(0x3b6a57b2, 0x26508e6d, 0x1ea119fa, 0x3d4233dd, 0x2a1462b3)

    @JvmStatic
    fun encode(hrp: String, data: ByteArray): String {
        val values = convertBits(data, 8, 5)
        val checksum = checksum(hrp, values)
        val sb = StringBuilder(hrp).append('1')
        for (v in values + checksum) sb.append(CHARSET[v])
        return sb.toString()
    }

    /**
     * For each value, the top 5 bits of the 30-bit state select which GENERATOR entries are XORed
     * in after the shift.
     */
    private fun polymod(values: IntArray): Int {
        var chk = 1
        for (v in values) {
            val top = chk ushr 25
            chk = ((chk and 0x1ffffff) shl 5) xor v
            for (i in 0 until 5) if ((top ushr i) and 1 == 1) chk = chk xor GENERATOR[i]
        }
        return chk
    }

    /**
     * Each hrp character contributes its high bits, then a 0 separator, then each character's low
     * 5 bits.
     */
    private fun hrpExpand(hrp: String): IntArray =
        hrp.map { it.code ushr 5 }.toIntArray() + intArrayOf(0) + hrp.map { it.code and 31 }.toIntArray()

    private fun checksum(hrp: String, values: IntArray): IntArray {
        // The six zeros leave room for the checksum, and XOR with 1 sets the final constant.
        val mod = polymod(hrpExpand(hrp) + values + IntArray(6)) xor 1
        // Splits the 30-bit result into six 5-bit values, most significant first.
        return IntArray(6) { (mod ushr (5 * (5 - it))) and 31 }
    }

    private fun convertBits(data: ByteArray, from: Int, to: Int): IntArray {
        var acc = 0
        var bits = 0
        val out = ArrayList<Int>()
        val maxv = (1 shl to) - 1
        for (b in data) {
            // Only the low bits (fewer than 13 at any time) are ever read back, so bits shifted
            // past the top of the Int do not matter.
            acc = (acc shl from) or (b.toInt() and 0xff)
            bits += from
            while (bits >= to) {
                bits -= to
                out.add((acc ushr bits) and maxv)
            }
        }
        // Leftover bits are zero-padded on the right into one last value; 256 bits give 51 full
        // groups plus 1 bit, padded to a 52nd value.
        if (bits > 0) out.add((acc shl (to - bits)) and maxv)
        return out.toIntArray()
    }
}

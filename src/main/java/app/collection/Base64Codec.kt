package app.collection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.InsertDriveFile

/** The hex codec of keys and signatures (verification QR fields, noise keys). */
object Base64Codec {
    /** Hex text to bytes; null for an odd length or a non-hex character. */
    fun decode(hex: String): ByteArray? {
        if (hex.length % 2 != 0) return null
        return try {
            ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        } catch (e: NumberFormatException) {
            null
        }
    }

    fun encode(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /** A file card's icon (ComposableSwitch kind 9). */
    fun fileIcon(): androidx.compose.ui.graphics.vector.ImageVector =
        Icons.Filled.InsertDriveFile
}

/*
 * Parses a tag-length-value byte array into a FileInfo and returns null on any malformed input
 * instead of throwing. Each record is a one-byte tag, then a big-endian length (four bytes for
 * CONTENT, two for every other tag), then that many value bytes. Records are read until fewer than
 * three bytes remain. A repeated name or MIME record overwrites the earlier one.
 */
package app.mesh

import app.callbacks.AppLog
import app.model.FileInfo
import app.model.PayloadTag
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes file payload from TLV format back to FileInfo
 */
object FilePayloadDecoder {
    @JvmStatic
    fun decode(data: ByteArray): FileInfo? {
        AppLog.info("\uD83D\uDD04 Decoding ${data.size} bytes")
        try {
            var offset = 0
            var fileName: String? = null
            var fileSize: Int? = null
            var mimeType: String? = null
            var fileContent: ByteArray? = null

            // Trailing bytes shorter than a three-byte header are ignored, not rejected.
            while (offset + 3 <= data.size) {
                val type = data[offset]
                offset += 1
                val length = if (type == PayloadTag.CONTENT.code) {
                    if (offset + 4 > data.size) return null
                    // A four-byte length with the top bit set becomes a negative Int here and is
                    // rejected by the check below.
                    val value =
                        (((data[offset].toInt() and 0xFF) shl 24) or ((data[offset + 1].toInt() and 0xFF) shl 16) or ((data[offset + 2].toInt() and 0xFF) shl 8) or (data[offset + 3].toInt() and 0xFF))
                    offset += 4
                    value
                } else {
                    if (offset + 2 > data.size) return null
                    val value = (((data[offset].toInt() and 0xFF) shl 8) or (data[offset + 1].toInt() and 0xFF))
                    offset += 2
                    value
                }
                // Checking before copying turns a truncated record into null rather than an index
                // exception.
                if (length < 0 || offset + length > data.size) return null
                val valueData = data.copyOfRange(offset, offset + length)
                offset += length
                when (PayloadTag.entries.find { it.code == type }) {
                    PayloadTag.FILE_NAME -> fileName = valueData.decodeToString()
                    // Any FILE_SIZE length other than four aborts decoding with null.
                    PayloadTag.FILE_SIZE ->                         // File size as Int32 (4 bytes)
                        if (length == 4)
                            fileSize = ByteBuffer.wrap(valueData).order(ByteOrder.BIG_ENDIAN).getInt()
                        else
                            return null

                    PayloadTag.MIME_TYPE -> mimeType = valueData.decodeToString()
                    // Repeated CONTENT records are joined in order, so content may be split across
                    // several records.
                    PayloadTag.CONTENT -> fileContent =
                        if (fileContent == null)
                            valueData
                        else
                            fileContent + valueData

                    null -> return null // Unknown tag
                }
            }
            // Name and content are required. The size falls back to the content length, and the
            // MIME type falls back to a generic binary type.
            if (fileName == null || fileContent == null) return null
            val size = (fileSize ?: fileContent.size).toLong()
            val mime = mimeType ?: "application/octet-stream"
            val f = FileInfo(
                fileName,
                size,
                mime,
                fileContent
            )
            AppLog.info("\u2705 Decoded: name=$fileName, size=$size, mime=$mime, content=${fileContent.size} bytes")
            return f
        } catch (e: Exception) {
            // Exceptions are logged and turned into null, so callers only need a null check.
            AppLog.error("\u274C Decoding failed: ${e.message}", e)
            return null
        }
    }
}

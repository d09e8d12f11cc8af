package app.model

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** A file as it travels over the mesh: its name, size in bytes, MIME type and content. */
class FileInfo(
    val fileName: String,
    val fileSize: Long,
    val mimeType: String,
    val content: ByteArray
) {
    /** The file packet's TLV form, as FilePayloadDecoder reads it; null if a field is too long. */
    fun encode(): ByteArray? {
        val name = fileName.toByteArray()
        val mime = mimeType.toByteArray()
        if (name.size > 0xFFFF || mime.size > 0xFFFF) return null
        val out = ByteArrayOutputStream()
        fun short(tag: PayloadTag, value: ByteArray) {
            out.write(tag.code.toInt()); out.write(value.size shr 8); out.write(value.size and 0xFF); out.write(value)
        }
        short(PayloadTag.FILE_NAME, name)
        short(PayloadTag.FILE_SIZE, ByteBuffer.allocate(4).putInt(fileSize.toInt()).array())
        short(PayloadTag.MIME_TYPE, mime)
        out.write(PayloadTag.CONTENT.code.toInt())
        out.write(ByteBuffer.allocate(4).putInt(content.size).array())
        out.write(content)
        return out.toByteArray()
    }
}

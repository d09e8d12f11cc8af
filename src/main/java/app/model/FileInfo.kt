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
    /** The file payload TLV that FilePayloadDecoder reads: name, 4-byte size, MIME (2-byte lengths), content (4-byte length). */
    fun encode(): ByteArray {
        val out = ByteArrayOutputStream()
        fun record(tag: PayloadTag, value: ByteArray) {
            out.write(tag.code.toInt())
            if (tag == PayloadTag.CONTENT) out.write(ByteBuffer.allocate(4).putInt(value.size).array())
            else out.write(ByteBuffer.allocate(2).putShort(value.size.toShort()).array())
            out.write(value)
        }
        record(PayloadTag.FILE_NAME, fileName.toByteArray(Charsets.UTF_8))
        record(PayloadTag.FILE_SIZE, ByteBuffer.allocate(4).putInt(fileSize.toInt()).array())
        record(PayloadTag.MIME_TYPE, mimeType.toByteArray(Charsets.UTF_8))
        record(PayloadTag.CONTENT, content)
        return out.toByteArray()
    }
}

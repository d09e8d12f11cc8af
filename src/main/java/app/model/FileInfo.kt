package app.model

/** A file as it travels over the mesh: its name, size in bytes, MIME type and content. */
class FileInfo(
    val fileName: String,
    val fileSize: Long,
    val mimeType: String,
    val content: ByteArray
)

package app.mesh

import android.content.Context
import app.model.FileInfo
import app.model.MessageType2
import java.io.File
import java.io.FileOutputStream

/**
 * Helpers for saving incoming media files and mapping MIME types.
 */
object MediaFiles {
    
    /**
     * Save incoming file data to the app cache and return its absolute path
     */
    fun saveIncomingFile(context: Context, fileInfo: FileInfo): String {
        // Unknown image types get ".jpg" and all other unknown types get ".bin"; the extension is
        // used only when the name has no dot.
        val ext = when (fileInfo.mimeType.lowercase()) {
            "image/jpeg", "image/jpg" -> ".jpg"
            "image/png" -> ".png"
            "image/webp" -> ".webp"
            "text/plain" -> ".txt"
            "application/pdf" -> ".pdf"
            else -> if (fileInfo.mimeType.lowercase().startsWith("image/")) ".jpg" else ".bin"
        }
        val isImage = fileInfo.mimeType.lowercase().startsWith("image/")
        val bytes = fileInfo.content
        val mediaDir = File(context.cacheDir, if (isImage) "images/incoming" else "files/incoming").apply { mkdirs() }

        // Create human-friendly filename from provided filename
        fun sanitize(name: String): String = name.replace(Regex("[^A-Za-z0-9._-]"), "_")
        val provided = fileInfo.fileName.takeIf { it.isNotBlank() } ?: if (isImage) "img" else "file"
        // Every character outside letters, digits, dot, underscore and hyphen becomes "_", so "my
        // photo!.png" becomes "my_photo_.png" and "/" cannot add a directory level.
        var base = sanitize(provided)
        // Ensure base has an extension; if not, use our determined ext
        if (!base.contains('.')) base += ext

        fun resolveName(dir: File, desired: String): String {
            var candidate = desired
            var index = 1
            // Gives up after 999 renames and returns the last candidate even if it exists.
            // Each counter replaces the last: "a.jpg", then "a (1).jpg", then "a (2).jpg".
            while (File(dir, candidate).exists() && index < 1000) {
                // Counter goes before the first dot, so "x.tar.gz" becomes "x (1).tar.gz";
                // ".hidden" has its dot at 0 and becomes ".hidden (1)".
                val dot = desired.indexOf('.')
                candidate = if (dot > 0) {
                    // keep full extension (e.g., .jpeg) by inserting counter before the first dot
                    val namePart = desired.substring(0, dot)
                    val extPart = desired.substring(dot)
                    "$namePart ($index)$extPart"
                } else {
                    "$desired ($index)"
                }
                index++
            }
            return candidate
        }

        // Try writing to primary dir, then fallback to cacheDir root, then temp file
        var filename = resolveName(mediaDir, base)
        return try {
            val output = File(mediaDir, filename)
            // An existing file of that name is truncated and overwritten.
            FileOutputStream(output).use { it.write(bytes) }
            output.absolutePath
        } catch (_: Exception) {
            try {
                val rootDir = context.cacheDir
                // Resolved again because a name that is free in mediaDir may already exist in the
                // cache root.
                filename = resolveName(rootDir, filename)
                val output = File(rootDir, filename)
                FileOutputStream(output).use { it.write(bytes) }
                output.absolutePath
            } catch (_: Exception) {
                // return temp file absolute path as a last resort
                val tmp = File.createTempFile(if (isImage) "img_" else "file_", if (isImage) ".jpg" else ".bin")
                tmp.writeBytes(bytes)
                tmp.absolutePath
            }
        }
    }
    
    /**
     * Get the appropriate MIME type for a file extension
     */
    fun getMimeTypeForExtension(extension: String): String {
        return when (extension.trimStart('.').lowercase()) {
            // Images
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "bmp" -> "image/bmp"
            "svg" -> "image/svg+xml"
            
            // Documents
            "pdf" -> "application/pdf"
            "doc" -> "application/msword"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "ppt" -> "application/vnd.ms-powerpoint"
            "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            "xls" -> "application/vnd.ms-excel"
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            "txt" -> "text/plain"

            // Archives
            "zip" -> "application/zip"
            "rar" -> "application/vnd.rar"
            "7z" -> "application/x-7z-compressed"

            // Text
            "json" -> "application/json"
            "xml" -> "application/xml"
            "html", "htm" -> "text/html"
            "csv" -> "text/csv"
            
            // Audio
            "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"
            "m4a" -> "audio/mp4"
            
            // Video
            "mp4" -> "video/mp4"
            "avi" -> "video/x-msvideo"
            "mov" -> "video/quicktime"
            
            else -> "application/octet-stream"
        }
    }
    
    /**
     * Get file type category for a MIME type
     */
    fun getMediaTypeForMime(mimeType: String): MessageType2 {
        return when {
            mimeType.lowercase().startsWith("image/") -> MessageType2.Image
            mimeType.lowercase().startsWith("audio/") -> MessageType2.Audio
            else -> MessageType2.File
        }
    }
}

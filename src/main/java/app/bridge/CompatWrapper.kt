package app.bridge

/**
 * Puts media chunks back together: the chunks of one file share a chunk id and carry their index
 * and the total. At most [maxPending] files are assembled at once; a new one drops the oldest.
 */
class CompatWrapper(private val maxPending: Int) {
    class Assembled(val bytes: ByteArray, val fileName: String, val contentType: String)

    private val pending = LinkedHashMap<String, Array<ByteArray?>>()

    /** The whole file once its last missing chunk arrives, else null. */
    @Synchronized
    fun receiveChunk(chunkId: String, index: Int, total: Int, contentType: String, fileName: String, bytes: ByteArray): Assembled? {
        if (total <= 0 || index !in 0 until total) return null
        val parts = pending.getOrPut(chunkId) {
            if (pending.size >= maxPending) pending.remove(pending.keys.first())
            arrayOfNulls(total)
        }
        if (parts.size != total) return null
        parts[index] = bytes
        if (parts.any { it == null }) return null
        pending.remove(chunkId)
        val whole = java.io.ByteArrayOutputStream()
        parts.forEach { whole.write(it!!) }
        return Assembled(whole.toByteArray(), fileName, contentType)
    }
}

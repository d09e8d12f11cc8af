package app.tags

/** Encodes the page ids an announce carries after its TLV: a count byte, then length-prefixed UTF-8 ids. */
object TagRegistry {
    fun encode(ids: List<*>): ByteArray {
        val items = ids.take(255).map { it.toString().toByteArray(Charsets.UTF_8).let { b -> b.copyOf(minOf(255, b.size)) } }
        return items.fold(byteArrayOf(items.size.toByte())) { acc, b -> acc + byteArrayOf(b.size.toByte()) + b }
    }
}

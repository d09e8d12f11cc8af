package collections

// Thin forwarder for kotlin's internal collectionSizeOrDefault(10), as MultiCallback's inlined branch calls it.
object CollectionSizes {
    @JvmStatic
    fun sizeOrDefault(iterable: Iterable<*>): Int = (iterable as? Collection<*>)?.size ?: 10
}

// Stands for Compose's internal AnnotatedString range helpers; reached only by TaggedHolder's inlined tag-1 branch.
package text

object TextRanges {
    /** True when [lStart, lEnd) and [rStart, rEnd) overlap, or one is empty and lies inside the other. */
    @JvmStatic
    fun intersects(lStart: Int, lEnd: Int, rStart: Int, rEnd: Int): Boolean =
        maxOf(lStart, rStart) < minOf(lEnd, rEnd) ||
            (lStart == lEnd && lStart in rStart..rEnd) || (rStart == rEnd && rStart in lStart..lEnd)

    /** The ranges of [text] that pass [filter] and touch [start, end), clipped and shifted to start at 0. */
    @JvmStatic
    fun rangesWithin(text: StyledText, start: Int, end: Int, filter: (SpanRange<*>) -> Boolean): List<SpanRange<*>>? =
        text.spanRanges?.filter { filter(it) && intersects(start, end, it.start, it.end) }?.map {
            SpanRange(maxOf(start, it.start) - start, minOf(end, it.end) - start, it.item)
        }
}

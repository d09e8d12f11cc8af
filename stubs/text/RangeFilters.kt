// Stands for Compose's internal span-range filter; reached only by TaggedHolder's inlined tag-1 branch.
package text

object RangeFilters {
    @JvmField
    val SPAN_FILTER: (SpanRange<*>) -> Boolean = { it.item !is ParagraphAttributes }
}

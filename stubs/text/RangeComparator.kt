// Stands for Compose's internal sort of ranges by start; reached only by TaggedHolder's inlined tag-1 branch.
package text

class RangeComparator(val kind: Int) : Comparator<SpanRange<*>> {
    override fun compare(a: SpanRange<*>, b: SpanRange<*>): Int = a.start.compareTo(b.start)
}

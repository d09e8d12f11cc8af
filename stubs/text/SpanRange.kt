// Stands for Compose's AnnotatedString.Range (start, end, item); reached only by TaggedHolder's inlined tag-1 branch.
package text

data class SpanRange<out T>(val start: Int, val end: Int, val item: T)

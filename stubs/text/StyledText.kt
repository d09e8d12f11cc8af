// Stands for Compose's AnnotatedString with its internal range lists; reached only by TaggedHolder's inlined tag-1 branch.
package text

class StyledText(
    val text: String,
    val spanRanges: List<SpanRange<*>>?,
    val paragraphRanges: List<SpanRange<ParagraphAttributes>>? = null
)

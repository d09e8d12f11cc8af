package text

// Stands for Compose's AnnotatedString with its internal range lists; reached only by TaggedHolder's inlined tag-1 branch.
class StyledText(
    val text: String,
    val spanRanges: List<SpanRange<*>>?,
    val paragraphRanges: List<SpanRange<ParagraphAttributes>>? = null
)

// Stands for Compose's ParagraphStyle, direction unboxed (Int.MIN_VALUE = unspecified); reached only by TaggedHolder's inlined tag-1 branch.
package text

class ParagraphAttributes(
    val textAlign: Any?,
    val textDirection: Int,
    val lineHeight: Any?,
    val textIndent: Any?,
    val platformStyle: Any?,
    val lineHeightStyle: Any?,
    val lineBreak: Any?,
    val hyphens: Any?,
    val textMotion: Any?
) {
    /** The other style's set attributes win. */
    fun merge(other: ParagraphAttributes?): ParagraphAttributes = if (other == null) this else ParagraphAttributes(
        other.textAlign ?: textAlign,
        if (other.textDirection == Int.MIN_VALUE) textDirection else other.textDirection,
        other.lineHeight ?: lineHeight,
        other.textIndent ?: textIndent,
        other.platformStyle ?: platformStyle,
        other.lineHeightStyle ?: lineHeightStyle,
        other.lineBreak ?: lineBreak,
        other.hyphens ?: hyphens,
        other.textMotion ?: textMotion
    )
}

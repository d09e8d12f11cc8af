// Stands for Compose's ParagraphIntrinsics as the inlined text branches call it (as functions); reached only by TaggedHolder's tag-1 branch.
package text

interface TextIntrinsics {
    fun minIntrinsicWidth(): Float

    fun maxIntrinsicWidth(): Float

    fun hasStaleResolvedFonts(): Boolean
}

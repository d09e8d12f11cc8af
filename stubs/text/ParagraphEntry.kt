// Stands for Compose's internal ParagraphIntrinsicInfo; reached only by TaggedHolder's inlined tag-1 branch.
package text

class ParagraphEntry(val intrinsics: TextIntrinsics, val startIndex: Int, val endIndex: Int)

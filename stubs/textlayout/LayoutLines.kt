// Stands for Compose's internal Layout.getLineForOffset(offset, upstream); reached only by TaggedHolder's inlined tag-2 branch.
package textlayout

import android.text.Layout

object LayoutLines {
    /** At a line boundary, upstream picks the line that ends there and downstream the one that starts there. */
    @JvmStatic
    fun lineForOffset(layout: Layout, offset: Int, upstream: Boolean): Int {
        if (offset <= 0) return 0
        if (offset >= layout.text.length) return layout.lineCount - 1
        val line = layout.getLineForOffset(offset)
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)
        if (lineStart != offset && lineEnd != offset) return line
        return if (lineStart == offset) {
            if (upstream) line - 1 else line
        } else {
            if (upstream) line else line + 1
        }
    }
}

// Stands for Compose's platform ParagraphIntrinsics; measures the plain text in its span style with Compose's own
// ParagraphIntrinsics. Reached only by TaggedHolder's inlined tag-1 branch.
package platform

import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import text.CombinedTextStyle
import text.SpanRange
import text.TextIntrinsics

class PlatformTextIntrinsics(
    val text: String,
    val style: CombinedTextStyle,
    val spans: List<SpanRange<*>>,
    val placeholders: List<SpanRange<Any?>>,
    val fontResolver: FontFamily.Resolver,
    val density: Density
) : TextIntrinsics {
    private val intrinsics: ParagraphIntrinsics by lazy(LazyThreadSafetyMode.NONE) {
        ParagraphIntrinsics(text, TextStyle.Default.merge(style.spanStyle), emptyList(), emptyList(), density, fontResolver)
    }

    override fun minIntrinsicWidth(): Float = intrinsics.minIntrinsicWidth

    override fun maxIntrinsicWidth(): Float = intrinsics.maxIntrinsicWidth

    override fun hasStaleResolvedFonts(): Boolean = intrinsics.hasStaleResolvedFonts
}

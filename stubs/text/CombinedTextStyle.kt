// Stands for Compose's TextStyle with its internal span and paragraph parts; reached only by TaggedHolder's inlined tag-1 branch.
package text

import androidx.compose.ui.text.SpanStyle

class CombinedTextStyle(val spanStyle: SpanStyle, val paragraphStyle: ParagraphAttributes)

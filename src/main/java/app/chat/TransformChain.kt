/*
 * Applies visual transformations in list order, each to the previous output, and joins their
 * offset mappings into one. An empty list returns the text unchanged with the identity mapping.
 */
package app.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class TransformChain(private val transforms: List<VisualTransformation>) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        var current = text
        var mapping: OffsetMapping = OffsetMapping.Identity
        for (transform in transforms) {
            val result = transform.filter(current)
            current = result.text
            mapping = compose(mapping, result.offsetMapping)
        }
        // The composed mapping follows every transform's change in text length.
        return TransformedText(current, mapping)
    }

    /**
     * Original to transformed applies first and then second, and the reverse applies second and
     * then first. So for a chain A then B, a forward offset passes through A's mapping before B's.
     */
    private fun compose(first: OffsetMapping, second: OffsetMapping): OffsetMapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int =
            second.originalToTransformed(first.originalToTransformed(offset))

        override fun transformedToOriginal(offset: Int): Int =
            first.transformedToOriginal(second.transformedToOriginal(offset))
    }
}

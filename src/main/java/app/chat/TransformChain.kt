package app.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class TransformChain(private val transforms: List<VisualTransformation>) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        var current = text
        // Runs in list order, each transform working on the previous output.
        for (transform in transforms) {
            current = transform.filter(current).text
        }
        // The identity mapping requires every transform to keep the text length.
        return TransformedText(current, OffsetMapping.Identity)
    }
}

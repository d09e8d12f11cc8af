package app.state

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.ui.compose.invokeComposable

/** material3 Text, called in its compiled form. */
object Text {
    /**
     * Bit i of [default] set means parameter i of Text (text, modifier, color, fontSize, fontStyle,
     * fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, overflow,
     * softWrap, maxLines, minLines, onTextLayout, style) keeps its default. textAlign and
     * onTextLayout are not passed. Colours and text units come as values or as raw 0L; a raw value
     * is only passed with its default bit set.
     */
    @JvmStatic
    fun show(
        text: String, modifier: Modifier?, color: Any, fontSize: Any, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Any, textDecoration: TextDecoration?,
        lineHeight: Any, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, default: Int
    ) = invokeComposable(composer) {
        fun given(bit: Int) = default and (1 shl bit) == 0
        androidx.compose.material3.Text(
            text = text,
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            color = if (given(2)) (color as? Long)?.let { Color(it.toULong()) } ?: color as Color else Color.Unspecified,
            fontSize = if (given(3)) fontSize as TextUnit else TextUnit.Unspecified,
            fontStyle = if (given(4)) fontStyle else null,
            fontWeight = if (given(5)) fontWeight else null,
            fontFamily = if (given(6)) fontFamily else null,
            letterSpacing = if (given(7)) letterSpacing as TextUnit else TextUnit.Unspecified,
            textDecoration = if (given(8)) textDecoration else null,
            lineHeight = if (given(10)) lineHeight as TextUnit else TextUnit.Unspecified,
            overflow = if (given(11)) textOverflow(overflow) else TextOverflow.Clip,
            softWrap = if (given(12)) softWrap else true,
            maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
            minLines = if (given(14)) minLines else 1,
            style = if (given(16) && style != null) style else LocalTextStyle.current
        )
    }

    /**
     * The form app.qr's bodies call: the sixth argument is the overflow (its bit 5 of [default]),
     * the eleventh is unused; the rest as in [show].
     */
    operator fun invoke(
        text: String, modifier: Modifier?, color: Any, fontSize: Any, fontStyle: FontStyle?,
        overflow: androidx.compose.ui.text.style.TextOverflow?, fontFamily: FontFamily?, letterSpacing: Any,
        textDecoration: TextDecoration?, lineHeight: Any, unused: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int
    ) {
        val overflowCode = when (overflow) { TextOverflow.Ellipsis -> 2; TextOverflow.Visible -> 3; else -> 1 }
        val mask = if (default and (1 shl 5) == 0 && overflow != null) (default or (1 shl 5)) and (1 shl 11).inv() else default or (1 shl 5)
        show(text, modifier, color, fontSize, fontStyle, null, fontFamily, letterSpacing, textDecoration, lineHeight,
            overflowCode, softWrap, maxLines, minLines, style, composer, changed, changed1, mask)
    }

    private fun textOverflow(value: Int) = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}

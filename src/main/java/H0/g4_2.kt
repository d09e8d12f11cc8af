package H0

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.ui.compose.colorArg
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault
import app.ui.compose.textUnitArg

/** material3 Text in the compiled form the glue calls (positions as R8 left them). */
object g4_2 {
    /**
     * Text(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
     * textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style); bit i of [default]
     * set = real parameter i (text 0 ... textDecoration 8 ... onTextLayout 15, style 16) takes its default.
     */
    @JvmStatic
    @JvmName("b") // callable from the Java glue too (LocationLabelContent), not mangled for TextAlign
    @Suppress("UNUSED_PARAMETER")
    fun b(
        text: String, modifier: Modifier?, color: Any?, fontSize: Any?, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Any?, textAlign: TextAlign?,
        lineHeight: Any?, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int
    ) = invokeComposable(composer) {
        Text(
            text = text,
            modifier = if (default.isDefault(1)) Modifier else modifier ?: Modifier,
            color = if (default.isDefault(2)) Color.Unspecified else colorArg(color),
            fontSize = if (default.isDefault(3)) TextUnit.Unspecified else textUnitArg(fontSize),
            fontStyle = if (default.isDefault(4)) null else fontStyle,
            fontWeight = if (default.isDefault(5)) null else fontWeight,
            fontFamily = if (default.isDefault(6)) null else fontFamily,
            letterSpacing = if (default.isDefault(7)) TextUnit.Unspecified else textUnitArg(letterSpacing),
            textAlign = if (default.isDefault(9)) null else textAlign,
            lineHeight = if (default.isDefault(10)) TextUnit.Unspecified else textUnitArg(lineHeight),
            overflow = if (default.isDefault(11)) TextOverflow.Clip else textOverflow(overflow),
            softWrap = if (default.isDefault(12)) true else softWrap,
            maxLines = if (default.isDefault(13)) Int.MAX_VALUE else maxLines,
            minLines = if (default.isDefault(14)) 1 else minLines,
            style = if (default.isDefault(16)) LocalTextStyle.current else style ?: LocalTextStyle.current
        )
    }

    /** TextOverflow's packed values: 1 Clip, 2 Ellipsis, 3 Visible. */
    private fun textOverflow(value: Int): TextOverflow = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}

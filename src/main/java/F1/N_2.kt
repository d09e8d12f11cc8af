package F1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.ui.compose.colorArg
import app.ui.compose.isDefault
import app.ui.compose.textUnitArg

/** TextStyle members in the compiled form the glue calls. */
object N_2 {
    /**
     * style.copy(color, fontSize, fontWeight, fontFamily, letterSpacing, lineHeight); bit i of
     * [default] set = copy's parameter i keeps the style's value (color 0, fontSize 1, fontWeight 2,
     * fontFamily 5, letterSpacing 7, lineHeight 17). The last two values are stripped ones.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(
        style: TextStyle, color: Any?, fontSize: Any?, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Any?, lineHeight: Any?, stripped1: Any?, stripped2: Any?, default: Int
    ): TextStyle = style.copy(
        color = if (default.isDefault(0)) style.color else colorArg(color),
        fontSize = if (default.isDefault(1)) style.fontSize else textUnitArg(fontSize),
        fontWeight = if (default.isDefault(2)) style.fontWeight else fontWeight,
        fontFamily = if (default.isDefault(5)) style.fontFamily else fontFamily,
        letterSpacing = if (default.isDefault(7)) style.letterSpacing else textUnitArg(letterSpacing),
        lineHeight = if (default.isDefault(17)) style.lineHeight else textUnitArg(lineHeight)
    )
}

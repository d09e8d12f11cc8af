package app.text

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** TextStyle.copy in its compiled form: bits 0, 1 and 2 of [default] clear mean [color], [fontSize] and [fontWeight] are given. */
object TextStyle {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun copy(
        style: androidx.compose.ui.text.TextStyle, color: Long, fontSize: TextUnit, fontWeight: FontWeight?, fontStyle: FontStyle?,
        letterSpacing: Long, lineHeight: Long, textDecoration: Any?, fontFamily: Any?, default: Int
    ): androidx.compose.ui.text.TextStyle = style.copy(
        color = if (default and 1 == 0) Color(color.toULong()) else style.color,
        fontSize = if (default and 2 == 0) fontSize else style.fontSize,
        fontWeight = if (default and 4 == 0) fontWeight else style.fontWeight
    )
}

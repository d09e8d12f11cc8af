package app.graphics

import androidx.compose.ui.graphics.Color

/** Color.copy in its compiled form: bit 0 of [default] clear means [alpha] is given. */
object Color2 {
    @JvmStatic
    fun copy(color: Color, alpha: Float, default: Int): Color =
        if (default and 1 == 0) color.copy(alpha = alpha) else color

    /** [copy] of a packed colour value, as ActionContentLambda holds its colour. */
    @JvmStatic
    fun copy(color: Long, alpha: Float, default: Int): Long = copy(Color(color.toULong()), alpha, default).value.toLong()

    /** A vector path's default fill colour. */
    val defaultPathColor = Color.Black
}

package d1

import androidx.compose.ui.graphics.Color

/** Color members in the compiled form the glue calls. */
object r_2 {
    /** color.copy(alpha = alpha); bit 0 of [default] set keeps the colour's alpha (14 = only alpha given). */
    @JvmStatic
    fun c(color: Color, alpha: Float, default: Int): Color =
        if (default and 1 != 0) color else color.copy(alpha = alpha)

    /** Java glue's form of [c]: [color] a Color or its packed value; the colour comes back boxed. */
    @JvmStatic
    @JvmName("c")
    fun boxedCopy(color: Any?, alpha: Float, default: Int): Any = c(app.ui.compose.colorArg(color), alpha, default)
}

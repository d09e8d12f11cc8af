package graphics

import androidx.compose.ui.graphics.Color

/** Color helpers in the compiled form the glue calls. */
object ColorUtils {
    /** color.copy(alpha = alpha); bit 0 of [default] set keeps the colour's alpha (14 = only alpha given). */
    @JvmStatic
    fun withAlpha(color: Color, alpha: Float, default: Int): Color =
        if (default and 1 != 0) color else color.copy(alpha = alpha)
}

/** color.copy(alpha = alpha) in the compiled form ChannelSheetItem calls (14: only alpha given). */
fun Color.Companion.copy(color: Color, alpha: Float, default: Int): Color = ColorUtils.withAlpha(color, alpha, default)

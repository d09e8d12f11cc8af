package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** PaddingKt / AspectRatioKt members in the compiled form the glue calls (sizes in dp). */
object a_2 {
    @JvmStatic
    fun e(modifier: Modifier, ratio: Float): Modifier = modifier.aspectRatio(ratio)

    @JvmStatic
    fun l(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    @JvmStatic
    fun m(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    @JvmStatic
    fun m(modifier: Modifier, horizontal: Int, vertical: Int): Modifier = m(modifier, horizontal.toFloat(), vertical.toFloat())

    /** padding(horizontal, vertical); bit i of [default] set keeps parameter i at 0. */
    @JvmStatic
    fun n(modifier: Modifier, horizontal: Float, vertical: Float, default: Int): Modifier =
        modifier.padding(horizontal = if (default and 1 != 0) 0.dp else horizontal.dp, vertical = if (default and 2 != 0) 0.dp else vertical.dp)

    /** padding(start, top, end, bottom); bit i of [default] set keeps parameter i at 0. */
    @JvmStatic
    fun p(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int): Modifier {
        fun v(i: Int, x: Float) = if (default and (1 shl i) != 0) 0.dp else x.dp
        return modifier.padding(start = v(0, start), top = v(1, top), end = v(2, end), bottom = v(3, bottom))
    }

    /** padding(paddingValues), as a Scaffold body pads its content. */
    @JvmStatic
    fun k(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    /** [p], [m] and [n] under the names the QR sheet's tabs (BottomSheetTabs) call. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int): Modifier =
        p(modifier, start, top, end, bottom, default)

    @JvmStatic
    fun symmetricPadding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = m(modifier, horizontal, vertical)

    @JvmStatic
    fun symmetricPaddingDefaults(modifier: Modifier, horizontal: Float, vertical: Float, default: Int): Modifier =
        n(modifier, horizontal, vertical, default)
}

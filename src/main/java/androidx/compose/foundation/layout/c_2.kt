package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** SizeKt members in the compiled form the glue calls (sizes in dp). */
object c_2 {
    /** Modifier.fillMaxSize(). */
    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun c(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun e(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun k(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    @JvmStatic
    fun k(modifier: Modifier, size: Int): Modifier = k(modifier, size.toFloat())

    @JvmStatic
    fun o(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    /** Modifier.fillMaxWidth(), [c] and [e] under the names the QR sheet's tabs (BottomSheetTabs) call. */
    @JvmField
    val FillWholeMaxWidth: Modifier = Modifier.fillMaxWidth()

    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = c(modifier, fraction)

    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = e(modifier, height)
}

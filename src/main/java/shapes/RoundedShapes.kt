package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** RoundedCornerShape(size.dp), as the compiled glue calls it. */
object RoundedShapes {
    @JvmStatic
    fun rounded(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)

    /** RoundedCornerShape(percent), the form ChannelSheetItem calls. */
    @JvmStatic
    fun roundedCornerShape(percent: Int): RoundedCornerShape = RoundedCornerShape(percent)
}

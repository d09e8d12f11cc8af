package app.mesh

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** `n.sp` as compiled glue writes it. */
object DimensionResources {
    @JvmStatic fun sp(value: Int): TextUnit = value.sp
}

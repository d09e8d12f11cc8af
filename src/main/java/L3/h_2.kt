package L3

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** TextUnitKt.getSp(Int): `value.sp`. */
object h_2 {
    @JvmStatic
    fun b(value: Int): TextUnit = value.sp
}

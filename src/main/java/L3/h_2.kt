package L3

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** TextUnitKt.getSp(Int): `value.sp`. */
object h_2 {
    @JvmStatic
    fun b(value: Int): TextUnit = value.sp

    /** The same for the Java glue (which can't call the mangled form): the TextUnit boxed, as compiled-form Text takes it. */
    @JvmStatic
    @JvmName("b")
    fun boxed(value: Int): Any = value.sp
}

package common

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** TextUnitKt's `.sp` and `.em`, as the compiled glue calls them. */
object TextUnits {
    @JvmStatic
    fun sp(value: Int): TextUnit = value.sp

    @JvmStatic
    fun em(value: Double): TextUnit = value.em
}

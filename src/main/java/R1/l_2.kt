package R1

import androidx.compose.ui.unit.IntSize

/** IntSize as the compiled glue reads it: [a] gives its packed value (width high, height low). */
object l_2 {
    @JvmStatic
    fun a(size: Any?): Long = (size as IntSize).let { (it.width.toLong() shl 32) or (it.height.toLong() and 0xffffffffL) }
}

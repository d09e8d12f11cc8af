@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package colorspace

import androidx.compose.ui.graphics.colorspace.Rgb

/**
 * Maps a component value of [owner]: mode 0 clamps the value to the owner's range and then
 * encodes it, any other mode decodes the value and then clamps the result.
 */
internal class ComponentMapper(
    private val owner: Rgb,
    private val mode: Int
) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        // Any input that is not a Number, including null, throws here.
        val v = p1 as Number
        return when (mode) {
            // Only mode 0 encodes and clamps its input first. Every other value, including
            // negatives, decodes and clamps the output.
            0 -> owner.eotfOrig.invoke(v.toDouble().coerceIn(owner.getMinValue(0).toDouble(), owner.getMaxValue(0).toDouble()))
            else -> owner.oetfOrig.invoke(v.toDouble()).coerceIn(owner.getMinValue(0).toDouble(), owner.getMaxValue(0).toDouble())
        }
    }
}

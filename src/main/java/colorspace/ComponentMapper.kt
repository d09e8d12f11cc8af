package colorspace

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
            0 -> owner.encoder.transform(v.toDouble().coerceIn(owner.min, owner.max))
            else -> owner.decoder.transform(v.toDouble()).coerceIn(owner.min, owner.max)
        }
    }
}

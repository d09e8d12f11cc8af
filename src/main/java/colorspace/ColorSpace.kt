@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package colorspace

import androidx.compose.ui.graphics.colorspace.ColorModel

/**
 * model arrives as a raw Long and is stored wrapped in a ColorModel.
 */
abstract class ColorSpace(
    model: Long,
    id: Int,
    val name: String
) {

    /**
     * The color model of this color space.
     *
     * @see ColorModel
     */
    val model: ColorModel

    /**
     * The ID of this color space, an integer between -1 and 63 inclusive.
     */
    val id: Int

    /**
     * Create a new color space.
     *
     * @param model Color model of this color space
     * @param id ID of this color space, must be in \[-1..63\]
     * @param name Name of this color space, cannot be empty
     *
     * @throws IllegalArgumentException If the name is empty or if
     * the ID is invalid
     */
    init {
        // Only an empty name is rejected; a name of spaces passes.
        require(name.isNotEmpty()) {
            "The name of a color space cannot be null and must contain " +
                "at least 1 character"
        }
        // Both bounds are inclusive: -1 and 63 are accepted, while -2 or 64 throws
        // IllegalArgumentException.
        require(id >= -1 && id <= 63) {
            "The id must be between -1 and 63"
        }

        this.model = ColorModel(model)
        this.id = id
    }

    /**
     * Returns the minimum valid value for the specified component of this color space.
     *
     * @param component The index of the component
     *
     * @return The minimum valid value for the specified component
     */
    abstract fun getComponentMin(component: Int): Float

    /**
     * Returns the maximum valid value for the specified component of this color space.
     *
     * @param component The index of the component
     *
     * @return The maximum valid value for the specified component
     */
    abstract fun getComponentMax(component: Int): Float

    /**
     * Whether this color space uses a wide gamut; false unless overridden.
     */
    open val isWideGamut: Boolean
        get() = false

    /**
     * Packs the specified three components into a single `long`.
     *
     * @param r The first component (usually red)
     * @param g The second component (usually green)
     * @param b The third component (usually blue)
     * @return The components packed into a `long`
     */
    abstract fun packRgb(r: Float, g: Float, b: Float): Long

    /**
     * Computes the luminance of the specified color in this color space.
     *
     * @param r The first component of the color (usually red)
     * @param g The second component of the color (usually green)
     * @param b The third component of the color (usually blue)
     * @return The luminance value
     */
    abstract fun computeLuminance(r: Float, g: Float, b: Float): Float

    /**
     * Converts the specified color into the [destination] color space.
     *
     * @param r The first component of the color to convert (usually red)
     * @param g The second component of the color to convert (usually green)
     * @param b The third component of the color to convert (usually blue)
     * @param a The alpha component of the color to convert
     * @param destination The destination color space
     *
     * @return The converted color, packed into a `long`
     */
    abstract fun transformTo(
        r: Float,
        g: Float,
        b: Float,
        a: Float,
        destination: ColorSpace
    ): Long

    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) return true
        // Runtime classes must match exactly, so instances of different subclasses are never equal
        // even with identical id, name and model. This keeps equals symmetric.
        if (`object` == null || javaClass != `object`.javaClass) return false

        val that = `object` as ColorSpace
        return id == that.id &&
            name == that.name &&
            model == that.model

    }

    /**
     * Hashes the same three fields equals compares, so equal color spaces always produce the same
     * hash.
     */
    override fun hashCode(): Int {
        var hash = name.hashCode()
        hash = 31 * hash + model.hashCode()
        hash = 31 * hash + id

        return hash
    }

    override fun toString(): String {
        return "$name (id=$id, model=$model)"
    }
}

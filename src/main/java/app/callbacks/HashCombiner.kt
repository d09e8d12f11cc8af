package app.callbacks

/** One step of a generated hashCode: adds the next field's hash and multiplies. */
object HashCombiner {
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier
}

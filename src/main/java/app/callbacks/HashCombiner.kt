package app.callbacks

/** One step of a generated hashCode: adds the next field's hash and multiplies. */
object HashCombiner {
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier

    /** A string template's concatenation ("sampling-" + geohash). */
    @JvmStatic
    fun combine(prefix: String, value: String): String = prefix + value
}

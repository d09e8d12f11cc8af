package app.callbacks

/** One step of a generated hashCode: adds the next field's hash and multiplies. */
object HashCombiner {
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier

    /** A string template's concatenation ("sampling-" + geohash). */
    @JvmStatic
    fun combine(prefix: String, value: String): String = prefix + value

    // The country picker's labels (PickerContent kinds 10, 11): stringResource in its own replace group.
    /** stringResource([resId]) inside a replace group keyed [groupKey], in compiled form. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun groupedStringResource(composer: androidx.compose.runtime.Composer, groupKey: Int, resId: Int, same: androidx.compose.runtime.Composer, isNode: Boolean): String {
        composer.startReplaceGroup(groupKey)
        val text = F3.h_2.b(resId, composer)
        composer.endReplaceGroup()
        return text
    }
}

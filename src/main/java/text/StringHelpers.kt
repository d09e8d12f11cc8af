package text

/** Outlined string building shared by toString methods. */
object StringHelpers {
    /** Appends [value] and then [suffix] to [builder], and returns the whole text. */
    @JvmStatic
    fun appendWithSuffix(builder: StringBuilder, suffix: String, value: Int): String =
        builder.append(value).append(suffix).toString()
}

package app.util

object StringUtils {
    /** The first [maxLength] characters of [text]. */
    @JvmStatic
    fun truncate(maxLength: Int, text: String): String = text.take(maxLength)
}

package format

/** The tail of a generated toString: appends the last value and the closing character. */
object ComposerUtils {
    @JvmStatic
    fun appendValue(sb: StringBuilder, value: Boolean, end: Char): String = sb.append(value).append(end).toString()
}

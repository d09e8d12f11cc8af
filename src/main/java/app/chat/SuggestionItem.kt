package app.chat

/** A slash command offered while typing: its name, argument syntax, what it does, and its aliases. */
data class SuggestionItem(
    val name: String,
    val syntax: String?,
    val description: String,
    val args: List<String>,
)

/** A display name split into the name and its "#abcd" suffix ("" when it has none). */
fun splitNameSuffix(name: String): Pair<String, String> {
    val i = name.lastIndexOf('#')
    return if (i > 0 && name.length - i == 5) name.substring(0, i) to name.substring(i) else name to ""
}

/** Text field values the Java glue makes (the value class constructors are synthetic to Java). */
object TextFields {
    @JvmStatic
    fun empty(): androidx.compose.ui.text.input.TextFieldValue = androidx.compose.ui.text.input.TextFieldValue("")
}

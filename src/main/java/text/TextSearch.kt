package text

// Thin forwarder to kotlin.text's contains, as MultiCallback's inlined call spells it.
object TextSearch {
    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}

package app.chat

/** Content types of a lazy list's rows over [list], by index: kind 0 gives every row the same (none). */
class ItemContentType(private val kind: Int, private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

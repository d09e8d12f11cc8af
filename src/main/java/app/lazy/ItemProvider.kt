package app.lazy

/** Keys of a lazy list's rows over [list], by index: the key [keySelector] gives the row's item. */
class ItemProvider(private val kind: Int, private val keySelector: (Any?) -> Any, private val list: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keySelector(list[index])
}

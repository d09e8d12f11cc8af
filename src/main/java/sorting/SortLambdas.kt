package sorting

/** Sort keys of the people lists; [kind] 8 ranks a person 0 when their id is in [ids], else 1. */
class SortLambdas(private val kind: Int, private val ids: Set<*>) {
    fun evaluate(person: Any?): Int = when {
        kind == 8 && person is app.chat.GeoPerson -> if (person.id in ids) 0 else 1
        else -> 1
    }
}

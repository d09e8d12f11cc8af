package collections

// The one-argument function target of MultiCallback's listener branches (apply, onEvent).
interface Mapper {
    fun map(o: Any?): Any?
}

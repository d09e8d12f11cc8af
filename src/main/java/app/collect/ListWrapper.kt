/*
 * Pairs a buffer and an items list as one value: equality and hashing cover both lists, and
 * iteration is handed to a separate iterator built on the wrapper.
 */
package app.collect

import app.iteration.ListWrapperIterator

class ListWrapper(
    @JvmField val buffer: ArrayList<Any>,
    @JvmField val items: List<Any>
) : BaseCollection(), Iterable<Any> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares items before buffer, so two wrappers holding distinct but equal list instances
        // are equal, in line with hashCode mixing both lists.
        return other is ListWrapper &&
                this.items == other.items &&
                this.buffer == other.buffer
    }

    // Seven fixed float components hashed ahead of the two collections
    override fun hashCode(): Int {
        var h = 0.0f.hashCode()
        h = h * 31 + 0.0f.hashCode()
        h = h * 31 + 0.0f.hashCode()
        h = h * 31 + 1.0f.hashCode()
        h = h * 31 + 1.0f.hashCode()
        h = h * 31 + 0.0f.hashCode()
        h = h * 31 + 0.0f.hashCode()
        h = h * 31 + items.hashCode()
        return h * 31 + buffer.hashCode()
    }

    override fun iterator(): Iterator<Any> = ListWrapperIterator(this)
}

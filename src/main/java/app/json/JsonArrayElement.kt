/*
 * A Gson JsonElement backed by a list of elements, iterable over them, with equality and hash
 * taken from that list. The boolean, int and string getters delegate to singleElement.
 * singleElement only succeeds when exactly one element is held. addString stores null as JsonNull
 * rather than skipping it.
 */
package app.json

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive

public class JsonArrayElement : JsonElement(), Iterable<JsonElement> {
    public val elements: ArrayList<JsonElement> = ArrayList()

    public fun addString(value: String?) {
        this.elements.add(if ((value == null)) JsonNull.INSTANCE else JsonPrimitive(value))
    }

    override fun getAsBoolean(): Boolean = singleElement().getAsBoolean()

    override fun getAsInt(): Int = singleElement().getAsInt()

    override fun getAsString(): String = singleElement().getAsString()

    override fun iterator(): MutableIterator<JsonElement> = this.elements.iterator()

    /**
     * Only another JsonArrayElement with an equal element list counts as equal.
     */
    override fun equals(other: Any?): Boolean =
        ((other === this) || ((other is app.json.JsonArrayElement) && (other.elements == this.elements)))

    override fun hashCode(): Int = this.elements.hashCode()

    public fun get(i: Int): JsonElement = this.elements.get(i)

    // Gson's JsonElement asks every element for a deep copy.
    override fun deepCopy(): JsonArrayElement = JsonArrayElement().also { copy -> elements.forEach { copy.elements.add(it.deepCopy()) } }

    public fun singleElement(): JsonElement {
        val size = this.elements.size
        // With zero, two or more elements this throws IllegalStateException, so scalar reads fail
        // instead of picking an element.
        check((size == 1)) { ("Array must have size 1, but has size " + size) }
        return this.elements.get(0)
    }
}

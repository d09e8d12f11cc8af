/*
 * Wraps a string so that equality, hashing and printing all follow that string alone, which makes
 * keys with equal strings interchangeable in maps.
 */
package app.state

class TagKey(val value: String) {

    override fun equals(other: Any?): Boolean {
        if (other is TagKey) {
            if (value == other.value) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}

package app.collection

import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet

/**
 * Add [value] to the map at [key]. If an existing entry is a MutableScatterSet we
 * add [value] into it. If an existing entry is a single element we create a
 * MutableScatterSet containing both existing and new value. If no entry exists we put the
 * single value directly.
 */
internal fun MutableScatterMap<Any, Any>.putOrMerge(key: Any, value: Any) {
    // Entries hold either one value or a MutableScatterSet of values, so a set is only created
    // once a second distinct value arrives.
    compute(key) { _, existing ->
        if (existing == null) {
            value
        } else when (existing) {
            is MutableScatterSet<*> -> {
                @Suppress("UNCHECKED_CAST")
                (existing as MutableScatterSet<Any>).add(value)
                existing
            }
            else -> {
                // Only identity skips the set. An equal but distinct value still becomes a set,
                // and that set ends up with just one element.
                if (existing === value) {
                    // avoid unnecessary set if it's exactly same instance
                    existing
                } else {
                    val set = MutableScatterSet<Any>()
                    set.add(existing)
                    set.add(value)
                    set
                }
            }
        }
    }
}

/** Create an empty scope map. */
internal fun newScopeMap() = MutableScatterMap<Any, Any>()

/**
 * Remove a single [value] from the map at [key]. If the entry is a
 * MutableScatterSet remove the provided value from the set and remove the
 * mapping if the set becomes empty. If the entry is single remove the
 * mapping when it equals [value].
 *
 * Returns true if something was removed.
 */
internal fun MutableScatterMap<Any, Any>.removeScopedValue(key: Any, value: Any): Boolean {
    // A missing key returns false and leaves the map unchanged.
    val existing = get(key) ?: return false

    return if (existing is MutableScatterSet<*>) {
        @Suppress("UNCHECKED_CAST")
        val set = existing as MutableScatterSet<Any>
        val removed = set.remove(value)
        // Dropping the key once the set empties keeps empty sets out of the map.
        if (removed && set.isEmpty()) {
            remove(key)
        }
        removed
    } else {
        // Single values are matched with equals here, but with identity in removeValueFromAll.
        if (existing == value) {
            remove(key)
            true
        } else {
            // It's a different single value; nothing to do
            false
        }
    }
}

/**
 * Remove the provided [value] from all keys in the map.
 *
 * For MutableScatterSet values remove the element and drop the mapping once the set is empty.
 * For single values remove the whole mapping when it is the same instance.
 */
internal fun MutableScatterMap<Any, Any>.removeValueFromAll(value: Any) {
    // Each set is modified as a side effect; returning true drops the mapping.
    removeIf { _, v ->
        if (v is MutableScatterSet<*>) {
            @Suppress("UNCHECKED_CAST")
            val set = v as MutableScatterSet<Any>
            set.remove(value)
            set.isEmpty()
        } else {
            v === value
        }
    }
}

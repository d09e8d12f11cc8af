// Stands for Tink's MutableSerializationRegistry with no parsers, so every key takes the legacy fallback; reached only by TaggedHolder's inlined primitive-set branch.
package serialization

import primitives.ParsedKey

class SerializationRegistry {
    fun parseKey(serialization: KeySerialization): ParsedKey = ParsedKey(serialization)

    companion object {
        @JvmField
        val GLOBAL = SerializationRegistry()
    }
}

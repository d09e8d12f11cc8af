// Stands for Tink's LegacyProtoKey (and OutputPrefixUtil's empty prefix); reached only by TaggedHolder's inlined primitive-set branch.
package primitives

import serialization.KeySerialization

class ParsedKey(val serialization: KeySerialization) {
    companion object {
        @JvmField
        val EMPTY_PREFIX = ByteArray(0)
    }
}

// Stands for Tink's PrimitiveSet prefix key (equal by content); reached only by TaggedHolder's inlined primitive-set branch.
package primitives

class PrefixKey(val prefix: ByteArray?) {
    override fun equals(other: Any?) = other is PrefixKey && prefix.contentEquals(other.prefix)

    override fun hashCode() = prefix.contentHashCode()
}

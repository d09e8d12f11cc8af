// Stands for Tink's Keyset.Key; reached only by TaggedHolder's inlined primitive-set branch.
package keys

interface KeysetKey {
    fun status(): KeyStatus
    fun keyId(): Int
    fun outputPrefixType(): PrefixType
    fun keyData(): KeyData

    interface KeyData {
        fun typeUrl(): String
        fun value(): ByteArray
        fun materialType(): Any?
    }
}

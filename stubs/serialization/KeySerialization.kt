// Stands for Tink's ProtoKeySerialization; reached only by TaggedHolder's inlined primitive-set branch.
package serialization

import keys.PrefixType

/**
 * create stores its fields without checks, unlike Tink, which rejects a RAW key that has an id
 * requirement and a non-RAW key that lacks one.
 */
class KeySerialization private constructor(
    val typeUrl: String,
    val value: ByteArray,
    val materialType: Any?,
    val outputPrefixType: PrefixType,
    val idRequirement: Int?
) {
    companion object {
        @JvmStatic
        fun create(typeUrl: String, value: ByteArray, materialType: Any?, outputPrefixType: PrefixType, idRequirement: Int?) =
            KeySerialization(typeUrl, value, materialType, outputPrefixType, idRequirement)
    }
}

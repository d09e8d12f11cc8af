// Stands for Tink's PrimitiveSet.Entry; reached only by TaggedHolder's inlined primitive-set branch.
package primitives

import keys.KeyStatus
import keys.PrefixType

class PrimitiveEntry(
    val fullPrimitive: Any?,
    val primitive: Any?,
    val prefix: ByteArray?,
    val status: KeyStatus,
    val outputPrefixType: PrefixType,
    val keyId: Int,
    val typeUrl: String,
    val key: ParsedKey
)

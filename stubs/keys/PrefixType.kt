// Stands for Tink's OutputPrefixType (ordinals as there); reached only by TaggedHolder's inlined primitive-set branch.
package keys

enum class PrefixType { UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY }

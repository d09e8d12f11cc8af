// Stands for Tink's KeyStatusType; reached only by TaggedHolder's inlined primitive-set branch.
package keys

enum class KeyStatus { UNKNOWN_STATUS, ENABLED, DISABLED, DESTROYED }

package keys

// Stands for Tink's KeyStatusType; reached only by TaggedHolder's inlined primitive-set branch.
enum class KeyStatus { UNKNOWN_STATUS, ENABLED, DISABLED, DESTROYED }

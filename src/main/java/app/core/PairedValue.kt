package app.core

/** Two values held together in one state (StateReset's kind 0 reads them back as a Pair). */
class PairedValue(@JvmField val first: Any?, @JvmField val second: Any?)

package app.lazy

/** The tree's name for foundation's LazyItemScope. */
typealias LazyItemScope = androidx.compose.foundation.lazy.LazyItemScope

package runtime

/** Composer.Companion under the tree's name: [Empty] marks a slot that holds nothing yet. */
object ComposerCompanion {
    @JvmField
    val Empty: Any = androidx.compose.runtime.Composer.Empty
}

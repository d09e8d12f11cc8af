package runtime

/** The tree's names for the Compose runtime's Composer and MutableState (the QR sheet's tabs import them from here). */
typealias Composer = androidx.compose.runtime.Composer
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>

/** Composer.Companion under the tree's name: [Empty] marks a slot that holds nothing yet. */
object ComposerCompanion {
    @JvmField
    val Empty: Any = androidx.compose.runtime.Composer.Empty
}

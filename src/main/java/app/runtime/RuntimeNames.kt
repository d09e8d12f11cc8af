package app.runtime

import androidx.compose.runtime.Composer as RuntimeComposer

// The tree's names for Compose runtime's Composer, its Empty marker, MutableState and Updater.
typealias Composer = RuntimeComposer
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>

object ComposerCompanion {
    @JvmField val empty: Any = RuntimeComposer.Empty
}

/** Updater.set: [setter] runs on the current node when it is new or [value] changed. */
object Updater {
    @JvmStatic
    fun <V> set(composer: RuntimeComposer, setter: Any.(V) -> Unit, value: V) {
        androidx.compose.runtime.Updater<Any>(composer).set(value, setter)
    }
}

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

/** Updater.set on a node being emitted, and the runtime's updateChangedFlags, under the names ActionContentLambda calls. */
object ComposerKt {
    @JvmStatic fun set(composer: RuntimeComposer, setter: Function2<*, *, *>, value: Any?) = K0.b_2.B(composer, setter, value)
    @JvmStatic fun updateChangedFlags(flags: Int): Int = K0.b_2.E(flags)
}

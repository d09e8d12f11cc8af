package runtime

import androidx.compose.runtime.Composer

/**
 * The tree's name for two runtime members it calls in compiled form: [set] is
 * androidx.compose.runtime.Updater.set (a value-class member), [updateChangedFlags] is the runtime's
 * @PublishedApi internal updateChangedFlags, reached through [ChangedFlags].
 */
object Updater {
    /** Sets [value] on the current node through [block] (one of ComposeUiNode's setters) when it changed. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun set(composer: Composer, block: Function2<*, *, *>, value: Any?) =
        androidx.compose.runtime.Updater<Any?>(composer).set(value, block as Any?.(Any?) -> Unit)

    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = ChangedFlags.updateChangedFlags(flags)
}

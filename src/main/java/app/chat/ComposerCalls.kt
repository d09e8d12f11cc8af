package app.chat

import androidx.compose.runtime.Composer

// Composer calls in the compiled form the QR sheet's tabs (BottomSheetTabs) write them.

internal fun Composer.currentCompositionLocalMap() = currentCompositionLocalMap

/** Ends the current layout node ([isNode]) or replace group. */
internal fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** The QR sheet's tab indicator under the name the tabs build it by. */
typealias TabIndicator = TabIndicatorSlot

/** Composer.shouldExecute with its two arguments in the compiled code's order. */
@Suppress("UNUSED_PARAMETER")
internal fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping

/** The state checks ActionButtonContent2's labels make. */
object ChatUtils {
    /** Whether [state] holds true. */
    fun isEnabled(state: androidx.compose.runtime.MutableState<Any?>) = state.value == true
}

/** The dimmed backdrop's tap ([kind] 17): the overlay that [visible] shows closes. */
class DismissAction(@Suppress("unused") val kind: Int, private val visible: androidx.compose.runtime.MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        visible.value = false
    }
}

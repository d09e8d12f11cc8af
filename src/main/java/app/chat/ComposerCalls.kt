package app.chat

import androidx.compose.runtime.Composer

// Composer calls in the compiled form the QR sheet's tabs (BottomSheetTabs) write them.

/** Whether a restartable body runs: its parameters changed, or the composer isn't skipping (later runtimes' shouldExecute). */
@Suppress("UNUSED_PARAMETER")
internal fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping

internal fun Composer.currentCompositionLocalMap() = currentCompositionLocalMap

/** Ends the current layout node ([isNode]) or replace group. */
internal fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** The QR sheet's tab indicator under the name the tabs build it by. */
typealias TabIndicator = TabIndicatorSlot

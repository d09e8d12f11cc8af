package app.chat

import androidx.compose.runtime.Composer

// Composer calls in the compiled form the QR sheet's tabs (BottomSheetTabs) write them.

internal fun Composer.currentCompositionLocalMap() = currentCompositionLocalMap

/** Ends the current layout node ([isNode]) or replace group. */
internal fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** The QR sheet's tab indicator under the name the tabs build it by. */
typealias TabIndicator = TabIndicatorSlot

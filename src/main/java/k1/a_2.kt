package k1

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * HapticFeedback as the compiled glue calls it: [a] takes the platform constant (0 a long press,
 * 9 a text handle move), which Kotlin passes as a HapticFeedbackType.
 */
class a_2(private val haptics: HapticFeedback) {
    fun a(type: Int) =
        haptics.performHapticFeedback(if (type == 9) HapticFeedbackType.TextHandleMove else HapticFeedbackType.LongPress)
}

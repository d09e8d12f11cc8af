/*
 * Handles a toggle or a tap depending on mode, and does nothing unless isEnabled is true.
 */
package app.chat

import android.content.Context
import android.widget.Toast
import visibility.VisibilityState
import visibility.VisibilityStore

class ToggleActionHandler(
    val isEnabled: Boolean,
    val isPrimary: Boolean,
    val target: Any?,
    val mode: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val it = p1 as Boolean
                if (isEnabled) {
                    val context = target as Context
                    // With a Context target, a true value under isPrimary stores OFF and shows a
                    // long toast instead of storing ON. Otherwise true stores ON and false stores
                    // OFF.
                    if (it) {
                        if (isPrimary) {
                            VisibilityStore.setState(context, VisibilityState.OFF)
                            Toast.makeText(
                                context,
                                context.getString(2131755897), 1).apply { show() }
                            return
                        }
                    }
                    VisibilityStore.setState(context,
                        if (it) VisibilityState.ON else VisibilityState.OFF)
                }
            }
            else -> {
                if (isEnabled) {
                    // Other modes ignore p1 and call target as a no-argument function, but only
                    // for primary entries.
                    if (isPrimary) (target as () -> Unit).invoke()
                }
            }
        }
    }
}

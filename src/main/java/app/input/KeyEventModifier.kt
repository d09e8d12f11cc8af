/*
 * Compose modifier node that hands each native key event, wrapped anew in a KeyEventWrapper, to
 * the matching optional callback and returns its answer, or false when no callback is set.
 */
package app.input

import android.view.KeyEvent

import androidx.compose.ui.Modifier

class KeyEventModifier : Modifier.Node(), KeyEventHandler {
    var onPreviewKeyCallback: ((KeyEventWrapper) -> Boolean)? = null
    var onKeyCallback: ((KeyEventWrapper) -> Boolean)? = null
    override fun onPreviewKeyEvent(event: KeyEvent): Boolean {
        // Copying the mutable property to a local lets the null check smart-cast it.
        val callback = onPreviewKeyCallback
        return if (callback != null) {
            callback.invoke(KeyEventWrapper(event))
        } else {
            false
        }
    }
    override fun onKeyEvent(event: KeyEvent): Boolean {
        val callback = onKeyCallback
        return if (callback != null) {
            callback.invoke(KeyEventWrapper(event))
        } else {
            false
        }
    }
}

// Stands for the Android build of Compose's KeyInputModifierNode, whose key events wrap
// android.view.KeyEvent (the desktop build's wrap AWT events); implemented by KeyEventModifier.
package app.input

import android.view.KeyEvent

interface KeyEventHandler {
    fun onPreviewKeyEvent(event: KeyEvent): Boolean
    fun onKeyEvent(event: KeyEvent): Boolean
}

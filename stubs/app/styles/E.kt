// Stands for Compose UI's Android InputMethodManager wrapper (internal, Android build only); reached only by
// ActionHandler's inlined cursor-anchor branch. It hands on to the platform InputMethodManager.
package app.styles

import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.InputMethodManager

/** The input method manager of a view's context. */
class E {
    fun updateCursorAnchorInfo(view: View, info: CursorAnchorInfo) {
        view.context.getSystemService(InputMethodManager::class.java)?.updateCursorAnchorInfo(view, info)
    }
}

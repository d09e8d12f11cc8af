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

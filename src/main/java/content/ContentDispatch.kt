package content

import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat

// Thin forwarder to androidx.core's ViewCompat.performReceiveContent, as MultiCallback's inlined branch calls it.
object ContentDispatch {
    @JvmStatic
    fun dispatch(view: View, payload: Any?): Any? = ViewCompat.performReceiveContent(view, payload as ContentInfoCompat)
}

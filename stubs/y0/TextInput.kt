// Declarations of Compose foundation's text input internals that MainActivityCallback and
// ActionHandler inline. Nothing in the app creates these.
package y0

import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState

/** A text field's decorator node. */
abstract class r0_2 {
    abstract val z0_3: MutableState<Boolean>
    abstract fun X0(imeAction: Int)

    companion object {
        /** Performs the IME action on [node]. */
        @JvmStatic
        fun X0(node: r0_2, imeAction: Int) = node.X0(imeAction)
    }
}

/** A text input session: its input method manager and view. */
abstract class E_2 {
    abstract val b: Any?
    abstract fun z(): InputMethodManager
}

/** A cursor-anchor monitor: [c] holds the view. */
abstract class u_2 {
    abstract val c: Holder

    abstract class Holder {
        abstract val b: Any?
    }
}

// Declarations of Compose focus-system internals that ActionCallback and MainActivityCallback
// inline (a newer, Android build of Compose than the desktop 1.7.3 jars, whose internals differ).
// Only the members the tree calls; nothing in the app creates these, except where a body says so.
package b1

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.focus.FocusState
import java.util.function.Supplier

/** Compose's FocusInvalidationManager: the focused node, the node sets to update, and a flag. */
abstract class g_2 {
    abstract val b: () -> Unit
    abstract val c: Supplier<Any?>
    abstract val d: MutableSet<u_2>
    abstract val e: MutableSet<e_2>
    abstract var f: Boolean
}

/** A focus target node: its focus state can be set. */
abstract class e_2 : W0.q_2() {
    abstract fun N(state: FocusState)
}

/** The focused focus target node. */
abstract class u_2 : e_2() {
    abstract val a: W0.q_2
    abstract fun W0()
    abstract fun V0(): FocusState
}

/** A focus-requesting node. */
abstract class k_2 {
    abstract val l: Any?
    abstract val f: u_2
    abstract val c: () -> Unit
}

/** Compose's FocusDirection, boxed; [a] is its value. */
abstract class d_2 {
    abstract val a: Int
}

/** Focus interop with Android views. */
object f_2 {
    /** The Android View.FOCUS_* direction for a Compose FocusDirection value, or null. */
    @JvmStatic
    fun E(direction: Int): Int? = when (direction) {
        1 -> View.FOCUS_FORWARD
        2 -> View.FOCUS_BACKWARD
        3 -> View.FOCUS_LEFT
        4 -> View.FOCUS_RIGHT
        5 -> View.FOCUS_UP
        6 -> View.FOCUS_DOWN
        else -> null
    }

    /** Asks [view] to take focus coming from [direction], from [rect] when given. */
    @JvmStatic
    fun A(view: View, direction: Int, rect: Rect?): Boolean = view.requestFocus(direction, rect)
}

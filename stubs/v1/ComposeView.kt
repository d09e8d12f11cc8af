// Declarations of Compose's AndroidComposeView internals (Android-only) that ActionCallback,
// MainActivityCallback and ActionHandler inline. Nothing in the app creates these.
package v1

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.geometry.Rect

/** The view that hosts a composition: [j1] its listeners, [w] its focused rectangle. */
abstract class u_2(context: Context) : ViewGroup(context) {
    abstract val j1: MutableVector<Function0<*>>
    abstract fun w(): Rect?
}

/** A holder of an animated float. */
abstract class z0_2 {
    abstract val a: MutableFloatState
}

package app.util

import androidx.compose.runtime.State

object StateUtils {
    /** Whether [state] holds true (a flag state). */
    fun isTrue(state: State<*>): Boolean = state.value == true
}

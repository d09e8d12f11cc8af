// Declaration of Compose foundation's clickable node as MainActivityCallback kind 4 inlines it
// (focus change: key presses in progress are cancelled on focus loss). Its real members are
// internal. Nothing in the app creates a [j].
package f0

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.CoroutineScope

/** A clickable node: [w] its interaction source, [T] the key presses in progress. */
abstract class j {
    abstract val w: MutableInteractionSource?
    abstract val T: Presses
    abstract fun Z0()
    abstract fun a1()
    abstract fun H0(): CoroutineScope

    /** A scatter set of presses: [c] its slots, [a] their metadata; a() empties it. */
    abstract class Presses {
        abstract val c: Array<Any?>
        abstract val a: LongArray
        abstract fun a()
    }
}

/** Cancels one key press of [node] on its interaction source. */
class e_2(private val node: j, private val interaction: Interaction) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        node.w?.emit(PressInteraction.Cancel(interaction as PressInteraction.Press))
    }
}

package app.chat

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.coroutines.Continuation

/**
 * GeohashLoadJob's wait inside the long-press timeout: it ends when the finger that went [down]
 * lifts or the gesture is cancelled (consumed elsewhere or moved out), so the press was no long one.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FetchJob(down: PointerInputChange, completion: Continuation<*>?): suspend AwaitPointerEventScope.() -> Unit =
    { waitForUpOrCancellation() }

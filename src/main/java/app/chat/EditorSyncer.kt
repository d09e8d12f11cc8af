package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import kotlinx.coroutines.CoroutineScope

/** Puts [text] into [state] if it differs, then scrolls [scrollState] to its end. */
internal fun syncEditor(
    state: TextFieldState,
    text: String,
    scrollState: ScrollState,
): suspend CoroutineScope.() -> Unit = {
    if (state.text.toString() != text) {
        // Written only on a real difference, because writing equal text would still move the
        // cursor to the end.
        state.setTextAndPlaceCursorAtEnd(text)
    }
    scrollState.animateScrollTo(scrollState.maxValue)
}

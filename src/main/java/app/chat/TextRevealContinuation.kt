/*
 * For a streaming message with content, it starts one child coroutine per non-space character,
 * drawing from a fixed symbol set. Otherwise the full text is shown at once and every character is
 * marked FINAL.
 */
package app.chat

import app.model.ChatMessage
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CoroutineScope.revealText(
    streaming: Boolean,
    message: ChatMessage,
    states: MutableState<List<ScrambleState>>,
    revealed: MutableState<String>,
) {
    if (streaming && message.content.isNotEmpty()) {
        val scrambleChars = "!@$%^&*()_+-=[]{}|;:,<>?".toCharArray()
        message.content.forEachIndexed { index, placeholderChar ->
            if (placeholderChar != ' ') {
                launch {
                    scrambleMessage(index, scrambleChars, placeholderChar, states, revealed)
                }
            }
        }
    } else {
        revealed.value = message.content
        states.value = List(message.content.length) { ScrambleState.FINAL }
    }
}

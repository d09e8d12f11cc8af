package app.chat

import androidx.compose.runtime.MutableState

/** Passes each value on to [onValue] and then sets [forwarded]. */
internal fun forwardValue(
    onValue: (String) -> Unit,
    forwarded: MutableState<Boolean>,
): (String) -> Unit = { value ->
    onValue(value)
    forwarded.value = true
}

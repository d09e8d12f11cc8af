package app.action

import androidx.compose.runtime.MutableState

/**
 * A text field's change handler: kind 7 (the password field of app.qr's bodies) stores the new
 * text and clears the field's error flag.
 */
class ToggleLambda(
    private val text: MutableState<String>,
    private val error: MutableState<Boolean>,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        text.value = value as String
        error.value = false
    }
}

/*
 * Verifies a new PIN against the current pin value on Dispatchers.IO, keeping loadingState true
 * and the dialog hidden during the check. On success it hands the PIN to the view model, calls
 * onDone, and clears the error and the pin. On failure it shows the dialog again.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PinChangeCoroutine(
    viewModel: ChatViewModel,
    newPin: String,
    onDone: () -> Unit,
    loadingState: MutableState<Boolean>,
    dialogVisible: MutableState<Boolean>,
    pinState: MutableState<String>,
    errorState: MutableState<String?>
) {
    loadingState.value = true
    dialogVisible.value = false
    val current = pinState.value
    // The verifier is cast to a scope lambda and invoked with the IO scope.
    val isValid = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        (VerifyGroupKeyCoroutine(newPin, current, null) as suspend CoroutineScope.() -> Boolean)(this)
    }
    loadingState.value = false
    if (isValid) {
        viewModel.onVerified(newPin)
        onDone()
        errorState.value = null
        pinState.value = ""
    } else {
        dialogVisible.value = true
    }
}

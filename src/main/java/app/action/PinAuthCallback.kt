package app.action

import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.MutableState
import app.chat.PinDialogState

/**
 * kind 0 drives a PinDialogState step and any other kind drives a PinDialogState step. step must hold
 * that type, or the cast throws.
 */
class PinAuthCallback(private val kind: Int, private val step: MutableState<*>) :
    BiometricPrompt.AuthenticationCallback() {

    /**
     * An error and a success both move the step to SET_PIN.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (kind) {
            0 -> (step as MutableState<PinDialogState>).value = PinDialogState.SET_PIN
            else -> (step as MutableState<PinDialogState>).value = PinDialogState.SET_PIN
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        when (kind) {
            0 -> (step as MutableState<PinDialogState>).value = PinDialogState.SET_PIN
            else -> (step as MutableState<PinDialogState>).value = PinDialogState.SET_PIN
        }
    }
}

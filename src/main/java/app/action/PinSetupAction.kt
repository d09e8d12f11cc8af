/*
 * Starts PIN setup. When enabled and given an activity, it shows a biometric prompt whose result
 * is handled by a PinAuthCallback that shares the status state; otherwise it moves status straight
 * to SET_PIN.
 */
package app.action

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.chat.PinDialogState

/**
 * Shows the biometric prompt when [enabled] and an [authenticator] is available;
 * otherwise moves [status] to [PinDialogState.SET_PIN].
 */
class PinSetupAction(
    @JvmField val enabled: Boolean,
    @JvmField val authenticator: FragmentActivity?,
    @JvmField val context: Context,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val description: String,
    @JvmField val status: MutableState<PinDialogState>
) : () -> Unit {

    override fun invoke() {
        // BiometricPrompt needs a FragmentActivity host, so a null activity falls back to plain
        // PIN setup just like a disabled flag does.
        if (enabled && authenticator != null) {
            // Callbacks run on the main executor of context, so PinAuthCallback updates status on
            // the main thread.
            BiometricPrompt(
                authenticator,
                ContextCompat.getMainExecutor(context),
                PinAuthCallback(0, status)
            ).authenticate(
                BiometricPrompt.PromptInfo.Builder().apply {
                    setTitle(title)
                    setSubtitle(subtitle)
                    // The description string becomes the cancel button's label, not the prompt's
                    // body text.
                    setNegativeButtonText(description)
                    setAllowedAuthenticators(255)
                }.build()
            )
        } else {
            status.value = PinDialogState.SET_PIN
        }
    }
}

package app.action

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.chat.Authenticator
import q.r_2
import q.s_2

/**
 * Shows the biometric prompt when [enabled] and an [authenticator] is available;
 * otherwise moves [status] to [PinSetupStatus.SET_PIN].
 */
class PinSetupAction(
    @JvmField val enabled: Boolean,
    @JvmField val authenticator: Authenticator?,
    @JvmField val context: Context,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val description: String,
    @JvmField val status: MutableState<PinSetupStatus>
) : () -> Unit {

    override fun invoke() {
        // The prompt is shown only when enabled and an authenticator exists. Either one missing
        // goes straight to PIN setup.
        if (enabled && authenticator != null) {
            // Prompt callbacks run on the main executor, so they can update status directly.
            s_2(
                authenticator,
                ContextCompat.getMainExecutor(context),
                PinAuthCallback(0, status)
            ).b(
                r_2().apply {
                    a = title
                    b = subtitle
                    c = description
                    d = 255
                }.a()
            )
        } else {
            // This skips biometrics and asks the user to set a PIN instead.
            status.value = PinSetupStatus.SET_PIN
        }
    }
}

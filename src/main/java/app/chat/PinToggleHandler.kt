/*
 * Handles a switch being toggled, in one of two ways chosen by constructor. Variant 0 resets the
 * PIN entry and flag. It then either asks for biometric confirmation or sets resultState to a PIN
 * dialog state. Variant 1 turns a PowerMode off with a toast when enabling, stores the new setting
 * through AppPreferences, and launches applyP2PToggle in the given coroutine scope. The variants
 * share field names, so what each field holds depends on the variant.
 */
package app.chat

import app.action.PinAuthCallback
import android.content.Context
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyItemScope
import tor.PowerMode
import network.NetworkModePreferences
import app.p2p.AppPreferences
import app.p2p.P2PManager
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

class PinToggleHandler : (Any?) -> Any? {
    val variant: Int
    val context: Context
    /**
     * The biometric prompt title in variant 0, the toast text in variant 1.
     */
    val message: String
    /**
     * A FragmentActivity or null in variant 0, AppPreferences in variant 1.
     */
    val toggleHandler: Any?
    val isEnabled: Boolean
    /**
     * The prompt subtitle string in variant 0, a CoroutineScope in variant 1.
     */
    val scope: Any?
    val pinState: MutableState<Any?>
    val enabledFlag: MutableState<Any?>
    /**
     * The negative button text in variant 0, a P2PManager in variant 1.
     */
    val authenticator: Any?
    val resultState: MutableState<Any?>

    constructor(
        context: Context,
        message: String,
        toggleHandler: AppPreferences,
        isEnabled: Boolean,
        scope: CoroutineScope,
        pinState: MutableState<Any?>,
        enabledFlag: MutableState<Any?>,
        authenticator: P2PManager,
        resultState: MutableState<Any?>,
    ) {
        this.variant = 1
        this.context = context
        this.message = message
        this.toggleHandler = toggleHandler
        this.isEnabled = isEnabled
        this.scope = scope
        this.pinState = pinState
        this.enabledFlag = enabledFlag
        this.authenticator = authenticator
        this.resultState = resultState
    }

    constructor(
        isEnabled: Boolean,
        toggleHandler: FragmentActivity?,
        pinState: MutableState<Any?>,
        enabledFlag: MutableState<Any?>,
        unused: LazyItemScope?,
        context: Context,
        message: String,
        scope: String,
        authenticator: String,
        resultState: MutableState<Any?>,
    ) {
        this.variant = 0
        this.isEnabled = isEnabled
        this.toggleHandler = toggleHandler
        this.pinState = pinState
        this.enabledFlag = enabledFlag
        this.context = context
        this.message = message
        this.scope = scope
        this.authenticator = authenticator
        this.resultState = resultState
    }

    /**
     * In both variants obj is the new checked value of the switch.
     */
    override fun invoke(obj: Any?): Any? {
        val scope = this.scope
        val authenticator = this.authenticator
        val enabledFlag = this.enabledFlag
        val isEnabled = this.isEnabled
        val toggleHandler = this.toggleHandler
        val message = this.message
        val pinState = this.pinState
        when (variant) {
            0 -> {
                val checked = obj as Boolean
                // The entered PIN and the flag are cleared before any branch, so every toggle
                // starts from an empty entry.
                pinState.value = ""
                enabledFlag.value = null
                val resultState = this.resultState
                if (checked) {
                    // The prompt is shown only when checked is true, isEnabled is true and an
                    // activity is present. Otherwise checked falls through to SET_PIN.
                    if (isEnabled) {
                        val activity = toggleHandler as FragmentActivity?
                        if (activity != null) {
                            // Confirm the change with a biometric prompt before applying it
                            val executor: Executor = ContextCompat.getMainExecutor(context)
                            // The callback is given resultState. The early return leaves
                            // resultState untouched here.
                            val callback = PinAuthCallback(1, resultState)
                            val prompt = BiometricPrompt(activity, executor, callback)
                            val builder = BiometricPrompt.PromptInfo.Builder()
                            builder.setTitle(message)
                            builder.setSubtitle(scope as String?)
                            builder.setNegativeButtonText(authenticator as String)
                            builder.setAllowedAuthenticators(255)
                            prompt.authenticate(builder.build())
                            return Unit
                        }
                    }
                    resultState.value = PinDialogState.SET_PIN
                } else {
                    // Unchecking always sets VERIFY_DISABLE.
                    resultState.value = PinDialogState.VERIFY_DISABLE
                }
                return Unit
            }
            else -> {
                val checked = obj as Boolean
                val context = this.context
                // In this variant pinState holds a PowerMode. Enabling while it is ON saves OFF as
                // the mode first and shows the message.
                if (checked && (pinState.value as PowerMode?) == PowerMode.ON) {
                    val modeFlow = NetworkModePreferences.modeFlow
                    NetworkModePreferences.setMode(context, PowerMode.OFF)
                    Toast.makeText(context, message, 1).show()
                }
                (toggleHandler as AppPreferences).setEnabled(checked)
                // isEnabled is the value captured at construction, so the flag is set only on a
                // change from false to true.
                if (checked && !isEnabled) {
                    enabledFlag.value = true
                }
                @Suppress("UNCHECKED_CAST")
                val service = this.resultState as MutableState<app.ble.advertise.GattRepositoryHolder?>
                (scope as CoroutineScope).launch { applyP2PToggle(checked, context, authenticator as P2PManager, service) }
                return Unit
            }
        }
    }
}

/*
 * Handles biometric prompt results for the app lock in two modes. In mode 0, a successful check
 * turns the lock off: it clears the enabled flag and the stored PIN data, resets AppLock, sets
 * flagState to false and closes the PIN dialog. In mode 1, success resets AppLock and runs the
 * callback, and an error sets flagState to true.
 */
package app.chat

import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.MutableState
import app.lock.AppLock
import app.mesh.PinManager

/**
 * mode selects how resultState is cast: 0 means a MutableState<PinDialogState>, 1 means a () ->
 * Unit. Only the two public constructors set it, so each cast matches its mode.
 */
class AppLockAuthCallback private constructor(
    private val mode: Int,
    private val flagState: MutableState<Boolean>,
    private val resultState: Any
) : BiometricAuthCallback() {

    constructor(
        flagState: MutableState<Boolean>,
        resultState: MutableState<PinDialogState>
    ) : this(0, flagState, resultState)

    constructor(
        resultState: () -> Unit,
        flagState: MutableState<Boolean>
    ) : this(1, flagState, resultState)

    override fun onAuthenticationError(errString: CharSequence) {
        // Mode 0 ignores errors, so flagState and the dialog keep their current values.
        when (mode) {
            0 -> {
                // no-op
            }

            else -> {
                flagState.value = true
            }
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        when (mode) {
            0 -> {
                // Two separate edits are applied: the first turns the lock off and the second
                // removes the hash, salt and length. If prefs is null, both edits are skipped, but
                // AppLock is still reset.
                PinManager.prefs
                    ?.edit()
                    ?.putBoolean("app_lock_enabled", false)
                    ?.apply()
                PinManager.prefs
                    ?.edit()
                    ?.remove("pin_hash")
                    ?.remove("pin_salt")
                    ?.remove("pin_length")
                    ?.apply()
                AppLock.reset()
                flagState.value = false
                @Suppress("UNCHECKED_CAST")
                (resultState as MutableState<PinDialogState>).value = PinDialogState.NONE
            }

            else -> {
                // Mode 1 leaves flagState unchanged on success.
                AppLock.reset()
                @Suppress("UNCHECKED_CAST")
                (resultState as () -> Unit).invoke()
            }
        }
    }
}

/*
 * Handles one input event per call, and kind chooses between PIN digit entry and a relay enable
 * switch. Digit entry builds a six-digit PIN in a shared state. Outside confirm mode it stores the
 * PIN as the first entry and moves the dialog to the confirm step. In confirm mode it compares the
 * PIN with that first entry and saves it on a match. The switch path stores the preference, may
 * mark the switch as on, and launches a RelayToggleTask in the given scope.
 */
package app.action

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.PinDialogState
import app.chat.RelayToggleTask
import app.mesh.PinManager
import app.p2p.AppPreferences
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PinInputHandler private constructor(
    private val kind: Int,
    private val target: Any?,
    private val flag: Boolean,
    private val payload: Any?,
    private val primaryState: MutableState<*>,
    private val holder: Any?,
    private val extra: Any?,
    private val secondaryState: MutableState<*>
) : (Any?) -> Unit {

    /**
     * Kind 1 slots: target is the preferences, flag the earlier enabled value, payload the scope,
     * holder the relay manager, extra the context and secondaryState the status state.
     */
    constructor(
        settings: AppPreferences,
        wasEnabled: Boolean,
        scope: CoroutineScope,
        enabledState: MutableState<*>,
        relayManager: NostrRelayManager,
        context: Context,
        statusState: MutableState<*>
    ) : this(1, settings, wasEnabled, scope, enabledState, relayManager, context, statusState)

    /**
     * Kind 0 slots: flag is the confirm mode, payload the mismatch text, holder the first PIN,
     * extra the dialog step and secondaryState the error.
     */
    constructor(
        isConfirm: Boolean,
        onSuccess: () -> Unit,
        mismatchMessage: String,
        pin: MutableState<*>,
        error: MutableState<*>,
        firstPin: MutableState<*>,
        step: MutableState<*>
    ) : this(0, onSuccess, isConfirm, mismatchMessage, pin, firstPin, step, error)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val digit = p1 as String
                val pin = primaryState as MutableState<String>
                // Input after six characters is ignored, and each accepted digit clears any error
                // shown.
                if (pin.value.length < 6) {
                    pin.value = pin.value + digit
                    val error = secondaryState as MutableState<String?>
                    error.value = null
                    if (pin.value.length == 6) {
                        val firstPin = holder as MutableState<String>
                        if (flag) {
                            if (pin.value == firstPin.value) {
                                PinManager.savePin(pin.value)
                                PinManager.setPinEnabled(true)
                                (target as () -> Unit)()
                            } else {
                                // On a mismatch only the second entry is cleared and firstPin is
                                // kept, so entering 123456 and then 123457 shows the error and
                                // waits for a new confirm entry.
                                error.value = payload as String
                                pin.value = ""
                            }
                        } else {
                            // The first entry is kept in firstPin, and the pin is cleared so the
                            // confirm step starts with empty dots.
                            firstPin.value = pin.value
                            pin.value = ""
                            (extra as MutableState<PinDialogState>).value = PinDialogState.CONFIRM_PIN
                        }
                    }
                }
            }
            else -> {
                val enabled = p1 as Boolean
                (target as AppPreferences).setNostrEnabled(enabled)
                // The enabled state is written only when turning on from off; turning off leaves
                // it unchanged.
                if (enabled && !flag) {
                    (primaryState as MutableState<Boolean>).value = true
                }
                (payload as CoroutineScope).launch(
                    block = RelayToggleTask(enabled, holder as NostrRelayManager, extra as Context, secondaryState)
                )
            }
        }
    }
}

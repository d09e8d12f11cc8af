/*
 * Packs many unrelated handlers into one Function1, chosen by the integer kind given at
 * construction, with the argument and target cast to the types that kind expects. Kinds 0 to 2
 * handle status and error messages and move the onboarding step through mainViewModel. Kind 3
 * cancels a continuation. The later kinds handle focus changes, key input, listener lists, focus
 * search and an IME action. Kinds 5 and 7 return a Boolean; every other kind returns Unit.
 */
package app.callbacks

import android.graphics.Rect
import android.view.FocusFinder
import android.view.View
import app.action.BluetoothStatus
import app.action.LocationStatus
import app.action.OnboardingStep
import C0.A_2
import com.pelrofen.zemzeme.MainActivity
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.CommitTextCommand
import f0.e_2
import f0.j
import K1.k_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import v0.M0_2
import v0.q0_2
import v1.u_2
import y0.r0_2
import b1.d_2
import b1.f_2

class MainActivityCallback(
    private val kind: Int,
    private val target: Any
) : Function1<Any?, Any?> {
    override operator fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val errorMessage = p0 as String
                MainActivity.handleStatusMessage(target as MainActivity, errorMessage)
                return Unit
            }

            1 -> {
                val errorMessage = p0 as String
                val receiver = target as MainActivity
                AppLog.warn("Bluetooth disabled or failed: $errorMessage")
                // Loading is cleared and the status re-read before any branch runs, so the view
                // model stays current even when onboarding is already COMPLETE and nothing else
                // changes.
                receiver.mainViewModel.updateBluetoothLoading(false)
                receiver.mainViewModel.updateBluetoothStatus(receiver.bluetoothStatusManager.getBluetoothStatus())
                if (receiver.mainViewModel.onboardingState.value != OnboardingStep.COMPLETE) {
                    if (receiver.mainViewModel.bluetoothStatus.value == BluetoothStatus.NOT_SUPPORTED) {
                        receiver.mainViewModel.updateErrorMessage(errorMessage)
                        receiver.mainViewModel.updateOnboardingState(OnboardingStep.ERROR)
                    } else {
                        // The match is case-sensitive: "Permission denied" takes the permission
                        // paths, while "permission denied" falls through to BLUETOOTH_CHECK.
                        if (errorMessage.contains("Permission", false)) {
                            val permissionManager = receiver.permissionManager
                            if (permissionManager.needsPermissionCheck()) {
                                AppLog.debug("Bluetooth enable requires permissions, proceeding to permission explanation")
                                // Returns early so that the PERMISSION_EXPLANATION update below is
                                // not applied as well.
                                receiver.proceedToPermissionExplanation()
                                return Unit
                            }
                        }
                        // A Permission message reaches this point only when needsPermissionCheck()
                        // is false; for example, "Permission denied" with no check pending sets
                        // PERMISSION_EXPLANATION.
                        if (errorMessage.contains("Permission", false)) {
                            AppLog.debug("Bluetooth enable requires permissions, showing permission explanation")
                            receiver.mainViewModel.updateOnboardingState(OnboardingStep.PERMISSION_EXPLANATION)
                        } else {
                            receiver.mainViewModel.updateOnboardingState(OnboardingStep.BLUETOOTH_CHECK)
                        }
                    }
                }
                return Unit
            }

            2 -> {
                val errorMessage = p0 as String
                val receiver = target as MainActivity
                AppLog.warn("Location services disabled or failed: $errorMessage")
                receiver.mainViewModel.updateLocationLoading(false)
                receiver.mainViewModel.updateLocationStatus(receiver.locationStatusManager.checkLocationStatus())
                // Unlike kind 1, this kind changes the onboarding step even when onboarding is
                // already COMPLETE.
                if (receiver.mainViewModel.locationStatus.value == LocationStatus.NOT_AVAILABLE) {
                    receiver.mainViewModel.updateErrorMessage(errorMessage)
                    receiver.mainViewModel.updateOnboardingState(OnboardingStep.ERROR)
                } else {
                    receiver.mainViewModel.updateOnboardingState(OnboardingStep.LOCATION_CHECK)
                }
                return Unit
            }

            3 -> {
                val th = p0 as Throwable
                (target as CancellableContinuation<*>).cancel(th)
                return Unit
            }

            4 -> {
                val focused = p0 as Boolean
                val receiver = target as j
                // On gaining focus only Z0 runs. The interaction loop, a() and a1() run only when
                // focus is lost.
                if (focused) {
                    receiver.Z0()
                } else {
                    val interactionSource = receiver.w
                    val mutableScatterList = receiver.T
                    // When w is null the loop is skipped, but a() and a1() still run below.
                    if (interactionSource != null) {
                        val elements = mutableScatterList.c
                        val metadata = mutableScatterList.a
                        // Each metadata Long covers a group of eight slots. With fewer than two
                        // entries, lastIndex is negative and no slot is visited.
                        val lastIndex = metadata.size - 2
                        // Visit every occupied slot of the scatter set
                        if (lastIndex >= 0) {
                            var groupIndex = 0
                            while (true) {
                                var word = metadata[groupIndex]
                                if ((-9187201950435737472L and (word shl 7).inv() and word) != -9187201950435737472L) {
                                    // Every group before the last reads 8 slots; the last reads 7
                                    // and then ends the loop. For example, with lastIndex 2, group
                                    // 0 gives (0 - 2).inv() = 1, and ushr 31 gives 0, so 8 slots.
                                    // Group 2 gives 0.inv() = -1, and ushr 31 gives 1, so 7 slots.
                                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                    for (slot in 0 until slotCount) {
                                        // Each byte of the word stands for one slot. A byte below
                                        // 128 marks a held element at index groupIndex * 8 + slot;
                                        // for example, group 1 slot 3 is element 11.
                                        if ((word and 255) < 128) {
                                            val interaction = elements[(groupIndex shl 3) + slot] as Interaction
                                            // One coroutine is launched per held interaction.
                                            // launch returns at once, so all of them are started
                                            // before a() and a1() run below.
                                            receiver.H0().launch(block = e_2(receiver, interaction))
                                        }
                                        word = word shr 8
                                    }
                                    if (slotCount != 8) {
                                        break
                                    }
                                }
                                if (groupIndex == lastIndex) {
                                    break
                                }
                                groupIndex++
                            }
                        }
                    }
                    mutableScatterList.a()
                    receiver.a1()
                }
                return Unit
            }

            5 -> {
                val nativeKeyEvent = (p0 as KeyEvent).nativeKeyEvent
                val eventSetup = target as M0_2
                var handled = true
                // A code point is looked up only when q0_2.y accepts the event. If one is found,
                // it becomes a one-character CommitTextCommand with new cursor position 1.
                val codePoint = if (q0_2.y(nativeKeyEvent)) eventSetup.i.a(nativeKeyEvent) else null
                val commitText = if (codePoint != null) {
                    CommitTextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                } else {
                    null
                }
                val fact = eventSetup.f
                val scopeAlive = eventSetup.d
                // A character is committed only while d is true; otherwise the event is reported
                // as unhandled.
                if (commitText != null) {
                    if (scopeAlive) {
                        eventSetup.a(listOf(commitText))
                        fact.a = null
                    } else {
                        handled = false
                    }
                } else if (KeyEvent(nativeKeyEvent).type == KeyEventType.KeyDown) {
                    val command = eventSetup.j.a(nativeKeyEvent)
                    // A command whose a flag is set runs only while d is true. A command whose a
                    // flag is false runs regardless of d.
                    if (command != null && (!command.a || scopeAlive)) {
                        val booleanRef = Ref.BooleanRef()
                        // The flag starts true, so the event counts as handled unless the command
                        // clears the flag while it runs.
                        booleanRef.element = true
                        val commandAction = A_2(command, eventSetup, booleanRef, 25)
                        val layoutResult = eventSetup.a.d()
                        val textValue = eventSetup.c
                        val offsetMapping = eventSetup.g
                        val preparedSelection = C0.c0_2(textValue, offsetMapping, layoutResult, fact)
                        val annotatedString = preparedSelection.g
                        commandAction.b(preparedSelection)
                        // k is called only when the selection or the text actually changed. It
                        // receives a copy of c that carries the new text and selection.
                        if (preparedSelection.f != textValue.selection || annotatedString != textValue.annotatedString) {
                            eventSetup.k.invoke(textValue.copy(annotatedString, preparedSelection.f))
                        }
                        val textFieldState = eventSetup.h
                        if (textFieldState != null) {
                            textFieldState.e = true
                        }
                        handled = booleanRef.element
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }

            6 -> {
                val listener = p0 as Function0<*>
                val listeners = (target as u_2).j1
                // A listener already in the list is skipped, so adding the same one twice leaves
                // only one entry.
                if (listeners.indexOf(listener) < 0) {
                    listeners.add(listener)
                }
                return Unit
            }

            7 -> {
                val direction = (p0 as d_2).a
                val view = target as u_2
                val moved: Boolean
                // Directions 7 and 8 skip the search and return false.
                if (direction != 7 && direction != 8) {
                    // Every other direction must map to a number; a null result throws
                    // IllegalStateException.
                    val number = f_2.E(direction) ?: throw IllegalStateException("Invalid focus direction")
                    val androidDirection = number.toInt()
                    val focusedBounds = view.w()
                    // Bounds are truncated to whole pixels, so a left edge of 10.7 becomes 10.
                    // When w() returns no bounds, the search starts from the currently focused
                    // child instead.
                    val rect: Rect? = if (focusedBounds != null) Rect(focusedBounds.left.toInt(), focusedBounds.top.toInt(), focusedBounds.right.toInt(), focusedBounds.bottom.toInt()) else null
                    val focusFinder = FocusFinder.getInstance()
                    val next: View? = if (rect == null) {
                        focusFinder.findNextFocus(view, view.findFocus(), androidDirection)
                    } else {
                        focusFinder.findNextFocusFromRect(view, rect, androidDirection)
                    }
                    // The result is false when FocusFinder finds no next view; otherwise it is
                    // whatever f_2.A returns for that view.
                    moved = if (next != null) f_2.A(next, androidDirection, rect) else false
                } else {
                    moved = false
                }
                return moved
            }

            else -> {
                // The a field of the k_2 argument is passed on to X0 together with the target.
                val imeAction = (p0 as k_2).a
                r0_2.X0(target as r0_2, imeAction)
                return Unit
            }
        }
    }
}

/*
 * Runs one of several no-argument actions on the receiver, chosen by kind; each branch casts the
 * receiver to the type it expects, so a mismatched receiver throws ClassCastException. Kinds 0 to
 * 2 drive MainActivity's startup flow: once Bluetooth or location is turned on, or onboarding
 * ends, they update mainViewModel and go on to continueStartup, checkPermissions or initializeApp.
 * Kind 3 hands focus states to the deactivated ancestors of a focused node and then resets its
 * shared sets. Kinds 7 to 9 hide ChatViewModel sheets, kind 10 returns a content-capture session
 * or null, and the remaining kinds forward to methods on the receiver.
 */
package app.callbacks

import android.os.Build
import android.view.View
import app.action.BluetoothStatus
import app.action.LocationStatus
import app.action.OnboardingStep
import app.chat.ChatViewModel
import app.p2p.AppPreferences
import androidx.core.view.ViewCompat
import androidx.core.view.contentcapture.ContentCaptureSessionCompat
import b1.FocusStateImpl
import com.pelrofen.zemzeme.MainActivity

/**
 * Both kind and receiver are fixed at construction, so one instance always runs the same branch on
 * the same object.
 */
internal class ActionCallback(private val kind: Int, private val receiver: Any) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // The loading flag is cleared before the status becomes ENABLED, and then startup
                // resumes through continueStartup.
                val recv = receiver as MainActivity
                AppLog.info("Bluetooth enabled by user")
                recv.mainViewModel.updateBluetoothLoading(false)
                recv.mainViewModel.updateBluetoothStatus(BluetoothStatus.ENABLED)
                recv.continueStartup()
                Unit
            }
            1 -> {
                // This follows the same pattern as kind 0, but for location, and it resumes with
                // checkPermissions instead of continueStartup.
                val recv = receiver as MainActivity
                AppLog.info("Location services enabled by user")
                recv.mainViewModel.updateLocationLoading(false)
                recv.mainViewModel.updateLocationStatus(LocationStatus.ENABLED)
                recv.checkPermissions()
                Unit
            }
            2 -> {
                val recv = receiver as MainActivity
                AppLog.info("Onboarding completed, checking Bluetooth and Location before initializing app")
                // Double-check all requirements before initializing
                val prefs = AppPreferences(recv)
                // Both statuses are read fresh from the managers rather than from mainViewModel,
                // so a change made during onboarding is seen.
                val bluetoothStatus = recv.bluetoothStatusManager.getBluetoothStatus()
                val locationStatus = recv.locationStatusManager.checkLocationStatus()

                // The Bluetooth screen appears only when permissions are granted. If permissions
                // are missing, Bluetooth is not checked and the location test decides. Each
                // failing branch pushes the live status into mainViewModel before it switches the
                // onboarding step.
                if (prefs.getPermissions().granted && bluetoothStatus != BluetoothStatus.ENABLED) {
                    AppLog.info("Permissions granted, but Bluetooth still disabled. Showing Bluetooth enable screen.")
                    recv.mainViewModel.updateBluetoothStatus(bluetoothStatus)
                    recv.mainViewModel.updateOnboardingState(OnboardingStep.BLUETOOTH_CHECK)
                    recv.mainViewModel.updateBluetoothLoading(false)
                } else if (locationStatus != LocationStatus.ENABLED) {
                    AppLog.info("Permissions granted, but Location services still disabled. Showing Location enable screen.")
                    recv.mainViewModel.updateLocationStatus(locationStatus)
                    recv.mainViewModel.updateOnboardingState(OnboardingStep.LOCATION_CHECK)
                    recv.mainViewModel.updateLocationLoading(false)
                } else {
                    AppLog.info("Bluetooth/Location checks passed, proceeding to initialization")
                    // This is reached only when location is ENABLED and Bluetooth is either
                    // ENABLED or permissions are not granted. INITIALIZING is set before
                    // initializeApp is called.
                    recv.mainViewModel.updateOnboardingState(OnboardingStep.INITIALIZING)
                    recv.initializeApp()
                }
                Unit
            }
            3 -> {
                val recv = receiver as b1.g_2
                // If focusedNode is null, every deactivated node becomes Inactive. If p is false,
                // no states change. In every case, the cleanup after the when still runs.
                val focusedNode = recv.c.get() as b1.u_2?
                val previouslyFocused = recv.d
                val deactivated = recv.e
                when {
                    focusedNode == null -> {
                        // Set every item in the deactivated set to be Inactive.
                        deactivated.forEach { node ->
                            node.N(FocusStateImpl.Inactive)
                        }
                    }
                    !focusedNode.p -> {
                        /* If the focusedNode is detached, do nothing. */
                    }
                    else -> {
                        // W0 is called on the focused node only when it is in previouslyFocused,
                        // and this happens before V0 is read for the state handed to ancestors.
                        if (previouslyFocused.contains(focusedNode)) {
                            focusedNode.W0()
                        }

                        val currentFocusState = focusedNode.V0()

                        if (!focusedNode.a.p) {
                            r1.a_2.b("visitAncestors called on an unattached node")
                        }

                        // Walk up from the focused node: ancestors still in the deactivated set get the
                        // current state while at most one focus target was passed, else ActiveParent.
                        var activeChild = 0
                        var ancestor: W0.q_2? = focusedNode.a
                        var layoutNode: u1.H_2? = u1.f_2.x(focusedNode)
                        while (layoutNode != null) {
                            // Each layout node is tested against mask 0x1400 before its chain is
                            // walked through e, and nodes matching 0x400 raise activeChild. For
                            // example, after the first matching node activeChild is 1, so a
                            // deactivated e_2 met at that point takes currentFocusState. After a
                            // second 0x400 node the count is 2, so later ones take ActiveParent.
                            if ((layoutNode.u0.f as W0.q_2).d and 0x1400 != 0) {
                                while (ancestor != null) {
                                    val kindSet = ancestor.c
                                    if (kindSet and 0x1400 != 0) {
                                        if (kindSet and 0x400 != 0) {
                                            activeChild++
                                        }
                                        if (ancestor is b1.e_2 && deactivated.contains(ancestor)) {
                                            if (activeChild <= 1) {
                                                ancestor.N(currentFocusState)
                                            } else {
                                                ancestor.N(FocusStateImpl.ActiveParent)
                                            }
                                            // Removing a handled ancestor means it is set only
                                            // once and is skipped by the final Inactive pass.
                                            deactivated.remove(ancestor)
                                        }
                                    }
                                    ancestor = ancestor.e
                                }
                            }
                            // The next layout node comes from u(), and the inner walk restarts at
                            // its e chain. A null layout node ends the loop.
                            layoutNode = layoutNode.u()
                            ancestor = layoutNode?.u0?.e as u1.t0_2?
                        }

                        // Set all remaining items in the deactivated list to be Inactive
                        deactivated.forEach { node ->
                            node.N(FocusStateImpl.Inactive)
                        }
                    }
                }
                // b is invoked only after all states are set. Both sets are then emptied and f is
                // reset, so the next run starts clean.
                recv.b.invoke()
                previouslyFocused.clear()
                deactivated.clear()
                recv.f = false
                Unit
            }
            4 -> {
                val recv = receiver as b1.k_2
                // c runs only when l is null or f reports Inactive; otherwise this kind does
                // nothing.
                if (recv.l == null || recv.f.V0() == FocusStateImpl.Inactive) {
                    recv.c.invoke()
                }
                Unit
            }
            5 -> {
                // Kinds 5 and 6 are identical: each calls e() on the c.A_2 receiver.
                val wrapper = receiver as c.A_2
                wrapper.e()
                Unit
            }
            6 -> {
                val wrapper = receiver as c.A_2
                wrapper.e()
                Unit
            }
            7 -> {
                val recv = receiver as ChatViewModel
                with(recv.state) {
                    verificationSheetVisible.value = false
                    // verificationPending is cleared before the peer list is shown, so only the
                    // first dismissal after a pending verification reopens the list.
                    if (recv.verificationPending) {
                        recv.verificationPending = false
                        meshPeerListVisible.value = true
                    }
                }
            }
            8 -> {
                val recv = receiver as ChatViewModel
                with(recv.state) { securitySheetVisible.value = false }
            }
            9 -> {
                val recv = receiver as ChatViewModel
                with(recv.state) { meshPeerListVisible.value = false }
            }
            10 -> {
                // The result is null below API 29 or when the view has no capture session. On API
                // 30 and above, the view is first marked important for content capture.
                val view = receiver as View
                var session: ContentCaptureSessionCompat? = null

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ViewCompat.setImportantForContentCapture(view, ViewCompat.IMPORTANT_FOR_CONTENT_CAPTURE_YES)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val contentCaptureSession = view.contentCaptureSession
                    val tempSession =
                        contentCaptureSession?.let {
                            ContentCaptureSessionCompat.toContentCaptureSessionCompat(contentCaptureSession, view)
                        }
                    session = tempSession
                }
                session
            }
            11 -> {
                val view = receiver as v1.u_2
                when {
                    // Focus is cleared when the view is focused itself or holds a focused
                    // descendant.
                    view.isFocused || view.hasFocus() -> view.clearFocus()
                    view.hasFocus() -> {
                        val addedView = view.findFocus()
                        addedView?.clearFocus()
                        view.clearFocus()
                    }
                }
                Unit
            }
            else -> (receiver as v1.u_2).w()
        }
}

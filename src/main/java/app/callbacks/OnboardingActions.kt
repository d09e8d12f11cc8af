/*
 * Runs one of fourteen no-argument callbacks for the main activity, chosen by the index fixed at
 * construction, so one class can serve many handlers. Each branch pushes onboarding, chat,
 * Bluetooth or location changes into the activity's view models, managers and preferences, and
 * some start coroutines on a lifecycle scope. Every known index returns Unit, and any other index
 * returns a new MeshViewModelFactory for the activity.
 */
package app.callbacks

import android.content.Intent
import android.content.SharedPreferences

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope

import app.action.DelayedRefreshAction
import app.action.OnboardingStep
import app.core2.proceed

import com.pelrofen.zemzeme.MainActivity

import common.PrefsStore

import core.PermissionManager

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

import setup.SetupPrompt

import kotlin.coroutines.EmptyCoroutineContext

/**
 * Both the activity and the index are read-only, so an instance always runs the same branch
 * against the same activity.
 */
class OnboardingActions(
    @JvmField val activity: MainActivity,
    @JvmField val idx: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (idx) {
            0 -> {
                // When the store has no preferences, the shown flag is not saved, but the prompt
                // is still dismissed and onboarding is still marked complete.
                val prefs = PrefsStore.preferences
                if (prefs != null) {
                    val editor = prefs.edit()
                    editor.putBoolean("setup_prompt_shown", true)
                    editor.apply()
                }
                SetupPrompt.dismiss()
                activity.mainViewModel.updateOnboardingState(OnboardingStep.COMPLETE)
            }
            1 -> {
                val vm = activity.chatViewModel
                val state = vm.state
                // Each call unwinds one layer, in this order: sidebar, search, then group
                // selection and chat mode when no peer or channel is open; an open peer or channel
                // is closed instead. For example, with the sidebar open and search active, the
                // first call only hides the sidebar and the second leaves search.
                if (state.sidebarVisible.value as Boolean) {
                    state.sidebarVisible.value = false
                } else if (state.searchActive.value as Boolean) {
                    state.setSearchActive(false)
                    state.searchQuery.value = null
                } else if (state.selectedPeer() == null && state.selectedChannel.value as String? == null) {
                    if (state.currentGroup() != null) {
                        vm.groupSelector.select(null)
                    } else {
                        // Chat mode is switched on both view models together here and in idx 2 and
                        // 3, so the two flags stay equal.
                        activity.chatViewModel.setChatActive(false)
                        activity.mainViewModel.chatActive.value = false
                    }
                } else {
                    vm.closeConversation()
                }
            }
            2 -> {
                activity.chatViewModel.setChatActive(false)
                activity.mainViewModel.chatActive.value = false
            }
            3 -> {
                activity.chatViewModel.setChatActive(true)
                activity.mainViewModel.chatActive.value = true
            }
            4 -> {
                activity.chatViewModel.state.sidebarVisible.value = true
            }
            5 -> {
                activity.chatViewModel.refresh()
            }
            6 -> {
                activity.mainViewModel.updateOnboardingState(OnboardingStep.CHECKING)
                AppLog.info("Checking onboarding status")
                // The check runs on the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed before it finishes.
                activity.lifecycleScope.launch(block = OnboardingStatusCheck(activity))
            }
            7 -> {
                // Indices 7 and 12 advance the coordinator in the same way.
                activity.onboardingCoordinator.proceed()
            }
            8 -> {
                activity.mainViewModel.setBluetoothRequested(true)
                activity.bluetoothStatusManager.requestEnableBluetooth()
            }
            9 -> {
                activity.retryBluetoothSetup()
            }
            10 -> {
                activity.mainViewModel.setLocationRequested(true)
                val locManager = activity.locationStatusManager
                AppLog.info("Requesting user to enable location services")
                try {
                    val settingsIntent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                    // The settings screen opens through the launcher kept in the location manager;
                    // if none is set, nothing opens and nothing is reported.
                    val launcher = locManager.result as ActivityResultLauncher<Intent>?
                    if (launcher != null) {
                        launcher.launch(settingsIntent)
                    }
                } catch (e: Exception) {
                    // A failure while building or launching the intent is logged, then sent as
                    // text, starting with the fixed failure prefix, to the callback held in the
                    // manager's key.
                    AppLog.error("Failed to request location enable", e)
                    val msg = ErrorText.withMessage(e, StringBuilder("Failed to open location settings: "))
                    (locManager.key as MainActivityCallback).invoke(msg)
                }
            }
            11 -> {
                activity.retryLocationSetup()
            }
            12 -> {
                activity.onboardingCoordinator.proceed()
            }
            13 -> {
                // The requesting step is set before permissions are checked, and onboarding
                // finishes here only when every required permission is already granted.
                activity.mainViewModel.updateOnboardingState(OnboardingStep.PERMISSION_REQUESTING)
                val coordinator = activity.onboardingCoordinator
                AppLog.info("Starting onboarding process")
                val permissions = coordinator.second as PermissionManager
                permissions.refreshState()
                if (permissions.hasRequiredPermissions()) {
                    AppLog.info("Required permissions granted, completing onboarding")
                    AppLog.info("Completing onboarding process")
                    (permissions.preferences as SharedPreferences).edit().putBoolean("first_time_onboarding_complete", true).apply()
                    AppLog.info("First-time onboarding marked as complete")
                    permissions.refreshState()
                    (coordinator.first as MainActivity).lifecycleScope.launch(
                        EmptyCoroutineContext,
                        CoroutineStart.DEFAULT,
                        DelayedRefreshAction(coordinator)
                    )
                } else {
                    // Without the permissions, the step stays at PERMISSION_REQUESTING and nothing
                    // else happens in this branch.
                    AppLog.info("Missing permissions, need to start explanation flow")
                }
            }
            else -> {
                // Indices outside 0 to 13 return a new factory instead of Unit.
                return MeshViewModelFactory(activity)
            }
        }
        return Unit
    }
}

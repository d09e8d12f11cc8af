package app.callbacks

import android.content.Intent
import android.content.SharedPreferences

import androidx.lifecycle.lifecycleScope

import async.BluetoothService

import com.pelrofen.zemzeme.MainActivity

import common.PrefsStore

import core.PermissionManager

import onboarding.ActionTask
import onboarding.OnboardingCompletion

import result.ResultLauncher

import setup.SetupPrompt

class OnboardingActions(
    @JvmField val activity: MainActivity,
    @JvmField val idx: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (idx) {
            // With no preferences store the flag is not saved, but the prompt is still dismissed
            // and onboarding still moves to COMPLETE.
            0 -> {
                val prefs = PrefsStore.preferences
                if (prefs != null) {
                    val editor = prefs.edit()
                    editor.putBoolean("setup_prompt_shown", true)
                    editor.apply()
                }
                SetupPrompt.dismiss()
                activity.mainViewModel().setOnboardingState(ActionTask.COMPLETE)
            }
            // Back handling goes in priority order: close the sidebar, then end search, then leave
            // the group, then leave chat. A conversation that is open is closed otherwise.
            1 -> {
                val vm = activity.chatViewModel()
                val state = vm.state
                if (state.sidebarVisible.value as Boolean) {
                    state.sidebarVisible.update(null, false)
                } else if (state.searchActive.value as Boolean) {
                    state.setSearchActive(false)
                    state.searchQuery.set(null)
                } else if (state.selectedPeer() == null && state.selectedChannel.value as String? == null) {
                    if (state.currentGroup() != null) {
                        vm.groupSelector.select(null)
                    } else {
                        activity.chatViewModel().setChatActive(false)
                        activity.mainViewModel().chatActive.update(null, false)
                    }
                } else {
                    vm.closeConversation()
                }
            }
            2 -> {
                activity.chatViewModel().setChatActive(false)
                activity.mainViewModel().chatActive.update(null, false)
            }
            3 -> {
                activity.chatViewModel().setChatActive(true)
                activity.mainViewModel().chatActive.update(null, true)
            }
            4 -> {
                activity.chatViewModel().state.sidebarVisible.update(null, true)
            }
            5 -> {
                activity.chatViewModel().refresh()
            }
            6 -> {
                // CHECKING is set before the asynchronous status check starts.
                activity.mainViewModel().setOnboardingState(ActionTask.CHECKING)
                AppLog.info("Checking onboarding status")
                BluetoothService.launch(activity.lifecycleScope, null, OnboardingStatusCheck(activity, null), 3)
            }
            7 -> {
                activity.onboardingCoordinator.proceed()
            }
            8 -> {
                activity.mainViewModel().setBluetoothRequested(true)
                activity.bluetoothStatusManager.requestEnable()
            }
            9 -> {
                activity.retryBluetoothSetup()
            }
            10 -> {
                activity.mainViewModel().setLocationRequested(true)
                val locManager = activity.locationStatusManager
                AppLog.info("Requesting user to enable location services")
                try {
                    val settingsIntent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                    // With no launcher, nothing opens and nothing is reported. Only exceptions
                    // reach the listener, with the message prefixed as shown.
                    val launcher = locManager.settingsLauncher as ResultLauncher?
                    if (launcher != null) {
                        launcher.launch(settingsIntent)
                    }
                } catch (e: Exception) {
                    AppLog.error("Failed to request location enable", e)
                    val msg = ErrorText.withMessage(e, StringBuilder("Failed to open location settings: "))
                    (locManager.listener as ErrorReporter).report(msg)
                }
            }
            11 -> {
                activity.retryLocationSetup()
            }
            12 -> {
                activity.onboardingCoordinator.proceed()
            }
            13 -> {
                activity.mainViewModel().setOnboardingState(ActionTask.PERMISSION_REQUESTING)
                val coordinator = activity.onboardingCoordinator
                AppLog.info("Starting onboarding process")
                val permissions = coordinator.delegate as PermissionManager
                // State is refreshed before the permission check and again after the completion
                // flag is written.
                permissions.refreshState()
                if (permissions.hasRequiredPermissions()) {
                    AppLog.info("Required permissions granted, completing onboarding")
                    AppLog.info("Completing onboarding process")
                    (permissions.preferences as SharedPreferences).edit().putBoolean("first_time_onboarding_complete", true).apply()
                    AppLog.info("First-time onboarding marked as complete")
                    permissions.refreshState()
                    BluetoothService.launch(
                        (coordinator.activity as MainActivity).lifecycleScope,
                        null,
                        OnboardingCompletion(coordinator, null),
                        3
                    )
                } else {
                    // Onboarding stays in PERMISSION_REQUESTING here. No further step starts from
                    // this branch.
                    AppLog.info("Missing permissions, need to start explanation flow")
                }
            }
            else -> {
                // This is the only branch that returns a value other than Unit.
                return MainActivityState(activity)
            }
        }
        return Unit
    }
}

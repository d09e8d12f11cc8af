package onboarding

import androidx.activity.result.ActivityResultCallback
import app.callbacks.AppLog
import app.callbacks.OnboardingActions
import app.core2.TaggedHolder
import com.pelrofen.zemzeme.MainActivity
import core.PermissionManager

/**
 * Handles the permission results of the onboarding coordinator (TaggedHolder tag 14). Flag 1: the
 * multiple-permissions result (a map of permission to granted); flag 0: the single background
 * location result (granted or not).
 */
class PermissionResultCallback<O>(private val coordinator: TaggedHolder, private val flag: Int) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        val permissionManager = coordinator.second as PermissionManager
        if (flag == 1) {
            AppLog.info("Permission results: $result")
            permissionManager.refreshState()
            if (permissionManager.hasRequiredPermissions()) {
                AppLog.info("Required permissions granted")
                // Onboarding action 13 marks onboarding done, then runs the coordinator's onReady.
                OnboardingActions(coordinator.first as MainActivity, 13).invoke()
            } else {
                AppLog.warn("Required permissions not granted")
                (coordinator.sixth as (Any?) -> Any?).invoke("Some required permissions were not granted. Please grant them to continue.")
            }
        } else {
            AppLog.info("Background location permission granted: $result")
            permissionManager.refreshState()
        }
    }
}

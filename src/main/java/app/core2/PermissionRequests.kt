package app.core2

import androidx.activity.result.ActivityResultLauncher
import app.action.OnboardingStep
import app.callbacks.AppLog
import app.callbacks.OnboardingActions
import com.pelrofen.zemzeme.MainActivity
import core.PermissionManager

/**
 * The permission coordinator (tag 14) goes on from the explanation: it asks the system for the
 * permissions still missing. When none are, onboarding is completed (OnboardingActions 13 marks
 * it done and then runs the coordinator's onReady callback).
 */
fun TaggedHolder.proceed() {
    val activity = first as MainActivity
    activity.mainViewModel.updateOnboardingState(OnboardingStep.PERMISSION_REQUESTING)
    val missing = (second as PermissionManager).getMissingPermissions()
    if (missing.isNotEmpty()) {
        AppLog.info("Requesting permissions: $missing")
        @Suppress("UNCHECKED_CAST")
        (fourth as ActivityResultLauncher<Array<String>>).launch(missing.toTypedArray())
    } else {
        OnboardingActions(activity, 13).invoke()
    }
}

/*
 * After a 200 ms delay, chooses the onboarding step from permission state. A first launch or
 * missing permissions show the explanation step; otherwise the app initializes.
 */
package app.callbacks

import com.pelrofen.zemzeme.MainActivity
import app.action.OnboardingStep
import kotlinx.coroutines.delay

suspend fun permissionCheckCoroutine(activity: MainActivity) {
    delay(200)

    val permissionManager = activity.permissionManager

    // A first launch wins even when permissions are already held.
    if (permissionManager.isFirstLaunch()) {
        AppLog.info("First time launch, showing permission explanation")
        activity.mainViewModel.updateOnboardingState(OnboardingStep.PERMISSION_EXPLANATION)
    } else if (permissionManager.hasRequiredPermissions()) {
        AppLog.info("Existing user with required permissions")
        // INITIALIZING is set before initializeApp runs.
        activity.mainViewModel.updateOnboardingState(OnboardingStep.INITIALIZING)
        activity.initializeApp()
    } else {
        AppLog.info("Existing user missing permissions, showing explanation")
        activity.mainViewModel.updateOnboardingState(OnboardingStep.PERMISSION_EXPLANATION)
    }
}

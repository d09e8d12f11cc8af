/*
 * Collects the onboarding state flow into an OnboardingStateCollector. Collection never completes
 * normally, hence the Nothing return type.
 */
package app.callbacks

import com.pelrofen.zemzeme.MainActivity

object BluetoothStateCoroutine {
    suspend operator fun invoke(activity: MainActivity): Nothing {
        activity.mainViewModel.onboardingState.collect(OnboardingStateCollector())
    }
}

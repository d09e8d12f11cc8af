package app.callbacks

import app.action.OnboardingStep
import kotlinx.coroutines.flow.FlowCollector

/** Logs each onboarding step the main view model moves to. */
class OnboardingStateCollector : FlowCollector<OnboardingStep> {
    override suspend fun emit(value: OnboardingStep) {
        AppLog.debug("Onboarding state changed: $value")
    }
}

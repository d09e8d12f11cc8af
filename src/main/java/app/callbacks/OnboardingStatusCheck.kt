package app.callbacks

import com.pelrofen.zemzeme.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Run after the error screen's retry: checks permissions again, then Bluetooth and location, and
 * moves onboarding to the first step that is not satisfied.
 */
class OnboardingStatusCheck(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.checkPermissions()
    }
}

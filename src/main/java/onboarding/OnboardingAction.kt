package onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import setup.SetupState

/** The confirm button of a setup step: records the step as done and hides its prompt ([shown] = false). */
class OnboardingAction(
    val context: Context,
    val setupState: SetupState,
    val shown: MutableState<*>,
    val kind: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        setupState.markDone(context)
        (shown as MutableState<Boolean>).value = false
    }
}

package app.action

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.provider.SplashViewProvider

/**
 * Follows the splash host's lifecycle: [state] holds its current state and [pending] the last
 * event; a pause is passed on to the splash [provider].
 */
class LifecycleStateObserver(
    private val provider: SplashViewProvider,
    private val state: MutableState<Any?>,
    private val pending: MutableState<Any?>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        state.value = event.targetState
        pending.value = event
        if (event == Lifecycle.Event.ON_PAUSE) provider.onPause()
    }
}

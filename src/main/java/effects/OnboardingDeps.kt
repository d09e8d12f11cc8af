/*
 * Lets onboarding composables react to an owner's lifecycle event by adding an observer while
 * composed and removing it on leaving.
 */
package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.compose.invokeComposable

/** Effects the onboarding screens share. */
object OnboardingDeps {
    /** Runs [onEvent] each time [owner]'s lifecycle reaches [event], while this is composed. */
    @Composable
    fun observeLifecycle(event: Lifecycle.Event, owner: LifecycleOwner, onEvent: () -> Any?) {
        // Keeps the latest callback, so a new lambda passed on recomposition is used without
        // re-registering the observer.
        val currentOnEvent by rememberUpdatedState(onEvent)
        // A change of owner or event disposes the old observer and registers a new one.
        DisposableEffect(owner, event) {
            val observer = LifecycleEventObserver { _, reached ->
                if (reached == event) currentOnEvent()
            }
            owner.lifecycle.addObserver(observer)
            // Removing on dispose stops a screen that has left from still receiving events.
            onDispose { owner.lifecycle.removeObserver(observer) }
        }
    }

    @JvmName("observeLifecycleCompiled")
    fun observeLifecycle(event: Lifecycle.Event, owner: LifecycleOwner, onEvent: Function0<*>, composer: Composer, changed: Int) =
        invokeComposable(composer) { observeLifecycle(event, owner, onEvent) }
}

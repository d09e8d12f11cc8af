package app.mesh

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner

/**
 * Extension to register a handler with a simple lambda, wrapped in an [OnBackPressedCallback].
 */
object HandlerExtensions {
    fun OnBackPressedDispatcher.registerHandler(owner: LifecycleOwner, handler: OnBackPressedCallback.() -> Unit) {
        // Each call wraps the handler in a new OnBackPressedCallback for the given owner.
        addCallback(owner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handler()
        })
    }
}

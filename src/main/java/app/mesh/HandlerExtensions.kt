package app.mesh

import app.callbacks.CallbackDispatcher
import app.callbacks.CallbackOwner
import app.callbacks.LambdaCallback

/**
 * Extension to register a handler with a simple lambda, wrapped in a [LambdaCallback].
 */
object HandlerExtensions {
    fun CallbackDispatcher.registerHandler(owner: CallbackOwner, handler: LambdaCallback.() -> Unit) {
        // Each call wraps the handler in a new LambdaCallback for the given owner.
        addCallback(owner, LambdaCallback(handler))
    }
}

/*
 * Routes one accepted value according to kind: it resumes a coroutine continuation with a
 * CallbackResult, forwards to another listener, reports a ConnectionError to a P2pHandler, or
 * hands an error to every consumer waiting under a string id in PendingRequests.
 */
package app.core

import androidx.core.util.Consumer
import app.model.CallbackResult
import app.stream.P2pHandler
import app.util.ConnectionError
import app.util.PendingRequests
import kotlin.coroutines.Continuation

class CallbackAdapter(val kind: Int, var target: Any?) : Consumer<Any?> {

    /**
     * The no-argument form selects kind 1 with a null target, so accept throws until target is
     * assigned a listener.
     */
    constructor() : this(1, null)

    override fun accept(sample: Any?) {
        when (this.kind) {
            0 -> {
                val result = sample as CallbackResult?
                (target as Continuation<CallbackResult?>).resumeWith(Result.success(result))
            }
            1 -> {
                val cb = target as Consumer<Any?>?
                if (cb == null) throw NullPointerException("Listener is not set.")
                cb.accept(sample)
            }
            2 -> {
                // A null sample is replaced with ConnectionError(-3), so the handler always
                // receives an error object.
                val error = (sample as ConnectionError?) ?: ConnectionError(-3)
                (target as P2pHandler).onResult(error)
            }
            else -> {
                val error = sample as ConnectionError?
                val callbacks = synchronized(PendingRequests.lock) {
                    // The list is looked up and removed under the shared lock, so each waiting
                    // group is taken at most once, and the callbacks run after the lock is
                    // released.
                    val all = PendingRequests.pending
                    val id = target as String
                    val list = all.get(id) as ArrayList<Consumer<Any?>>?
                    if (list == null) return
                    all.remove(id)
                    list
                }
                var index = 0
                while (index < callbacks.size) {
                    callbacks[index].accept(error)
                    index++
                }
            }
        }
    }
}

/*
 * Suspend body that checks a surface request against a shared last-seen snapshot. create copies
 * the coroutine with the incoming value, invoke runs it, and invokeSuspend records the first
 * snapshot, returns true while that same instance arrives, and cancels the request once a
 * different one appears.
 */
package app.core

import base.Tuple
import base.UnitValue
import camera.PendingSurfaceRequest
import continuation.ResumeHandle
import functions.TwoArgFunction
import kotlin.jvm.internal.y_2
import state.Snapshot
import suspendable.SuspendBody
import util.ResultChecks

class ValueChangeCoroutine(
    @JvmField val previous: y_2,
    @JvmField val request: PendingSurfaceRequest,
    completion: ResumeHandle?
) : SuspendBody(2, completion), TwoArgFunction {
    @JvmField
    var pendingValue: Any? = null

    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        val coroutine = ValueChangeCoroutine(previous, request, completion)
        coroutine.pendingValue = value
        return coroutine
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return (create(obj as Tuple, obj2 as ResumeHandle) as ValueChangeCoroutine).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(obj: Any?): Any? {
        ResultChecks.throwIfFailure(obj)
        val value = (pendingValue as Tuple).first as Snapshot
        val last = previous.a
        // A different snapshot than the one seen before cancels the request.
        val changed = last != null && value !== last
        if (changed) {
            request.cancel()
            request.completer.complete(null)
        } else {
            // Only a matching or first snapshot is stored, so the first recorded instance stays
            // the reference.
            previous.a = value
        }
        return !changed
    }
}

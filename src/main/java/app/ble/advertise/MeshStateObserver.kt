package app.ble.advertise

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** Gets the mesh's state flows, each under its tag: 0 peers, 1 nicknames, 2 status. */
fun interface MeshStateObserver {
    fun onMeshState(tag: Int, value: Any?)
}

/** Hands each value of a state flow to [observer] under [tag]. */
class StateForwarder(private val scope: CoroutineScope, private val observer: MeshStateObserver, private val tag: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = observer.onMeshState(tag, value)
}

/** The mesh's status line: whether it runs, its devices, and whether it scans and advertises. */
data class MeshStatus(val active: Boolean, val devices: Int, val searching: Boolean, val advertising: Boolean) {
    override fun toString(): String =
        if (!active) "mesh stopped" else "mesh active · $devices device${if (devices == 1) "" else "s"}" +
            (if (searching) " · scanning" else "") + (if (advertising) " · advertising" else "")
}

/** Combines the device list and the scanning and advertising flags into a [MeshStatus] (the mesh runs while it advertises). */
@Suppress("UNUSED_PARAMETER")
class StatusTransform(arity: Int, completion: Continuation<*>?) : suspend (List<String>, Boolean, Boolean) -> MeshStatus {
    override suspend fun invoke(devices: List<String>, searching: Boolean, advertising: Boolean) =
        MeshStatus(advertising, devices.size, searching, advertising)
}

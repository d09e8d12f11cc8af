/*
 * Merges the connected-devices, searching and advertising flows through a StatusTransform, then
 * forwards each result through a StateForwarder built with 2, once every source has emitted.
 */
package app.ble.advertise

import app.state.MeshStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

internal class StatusCombiner(private val holder: MeshStateHolder, private val observer: MeshStateObserver) {
    suspend fun run(scope: CoroutineScope) {
        combine(
                holder.connectedDevices,
                holder.isSearching,
                holder.isAdvertising,
                StatusTransform(4, null)
            ).collect(StateForwarder(scope, observer, 2))
    }
}

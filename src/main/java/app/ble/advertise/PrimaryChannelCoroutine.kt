/*
 * Collects the holder's primary channel into a StateForwarder built with 0, and suspends for as
 * long as that collection runs.
 */
package app.ble.advertise

import app.state.MeshStateHolder
import kotlinx.coroutines.CoroutineScope

internal class PrimaryChannelCoroutine(private val holder: MeshStateHolder, private val observer: MeshStateObserver) {
    suspend fun run(scope: CoroutineScope) {
        holder.primaryChannel.collect(StateForwarder(scope, observer, 0))
    }
}

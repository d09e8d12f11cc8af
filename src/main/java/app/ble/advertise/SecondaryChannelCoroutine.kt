/*
 * Collects the holder's secondary channel into a StateForwarder built with 1, and suspends for as
 * long as that collection runs.
 */
package app.ble.advertise

import app.state.MeshStateHolder
import kotlinx.coroutines.CoroutineScope

internal class SecondaryChannelCoroutine(private val holder: MeshStateHolder, private val observer: MeshStateObserver) {
    suspend fun run(scope: CoroutineScope) {
        holder.secondaryChannel.collect(StateForwarder(scope, observer, 1))
    }
}

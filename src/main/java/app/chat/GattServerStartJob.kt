/*
 * Forwards each event from GattRepositoryHolder.events to core.onGattEvent in arrival order,
 * suspending until collection ends; any exception thrown while collecting ends the job silently.
 */
package app.chat

import app.ble.advertise.GattRepositoryHolder
import kotlinx.coroutines.CoroutineScope

class GattServerStartJob(
    private val core: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            GattRepositoryHolder.events.collect { core.onGattEvent(it) }
        } catch (e: Exception) {
            // 忽略错误
        }
    }
}

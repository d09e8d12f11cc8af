/*
 * Recomputes runtime state each time the transport's running state emits.
 */
package app.ble.advertise

suspend fun GattRepositoryHolder.BleStartCoroutine() {
    getMeshService().getTransport().runningState.collect {
        refreshRuntimeState()
    }
}

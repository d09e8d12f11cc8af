/*
 * Seeds a produceState scope with the runtime state of the selected GATT repository holder, then
 * keeps updating it from that holder's flow.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import app.ble.advertise.GattRepositoryHolder
import app.ble.advertise.TransportRuntimeState
import app.flow.FlowSetter

class ChannelStateSyncCoroutine internal constructor(
	private val selectedState: MutableState<GattRepositoryHolder?>,
) {
	internal suspend fun sync(scope: ProduceStateScope<TransportRuntimeState?>) {
		scope.value = selectedState.value?.runtimeState?.value
		// With no holder selected, the scope keeps its null seed and nothing is collected.
		val flow = (selectedState.value ?: return).runtimeState
		flow.collect(FlowSetter(scope, 4))
	}
}

package app.chat

import app.core.DispatchCollector
import app.snapshot.SnapshotReader

class LoadSettingsSuspend(
    @JvmField val repository: x0.f_2,
    @JvmField val sourceState: K0.Y_2<String>,
    @JvmField val targetState: K0.Y_2<String>
) : suspend (b6.v_2) -> Unit {

    override suspend fun invoke(scope: b6.v_2) {
        val flow = K0.b_2.C(SnapshotReader(9, repository))
        val collector = DispatchCollector(11, sourceState, targetState)
        // h hands the flow read from repository to a collector over sourceState and targetState.
        // invoke ends only when h returns.
        flow.h(collector)
    }
}

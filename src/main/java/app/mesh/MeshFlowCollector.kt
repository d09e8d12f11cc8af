package app.mesh

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The upstream flow with [handler] run on each value before it is passed on (kind 28: P2P messages). */
class MeshFlowCollector<T>(
    private val kind: Int,
    private val upstream: Flow<T>,
    private val handler: (T) -> Unit,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect { handler(it); collector.emit(it) }
    }
}

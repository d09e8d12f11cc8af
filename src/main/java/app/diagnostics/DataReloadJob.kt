package app.diagnostics

import android.content.Context
import app.p2p.Node
import androidx.compose.runtime.MutableState

internal class DataReloadJob(
    private val repository: Node?,
    private val context: Context,
    private val relayHealth: MutableState<Map<String, RelayState>>,
    private val dataPlaneStatus: MutableState<DataPlaneSelector.Status>,
    private val sessionCache: MutableState<Snapshot?>,
    private val vectorStateCache: MutableState<List<Update>>,
    private val presenceCache: MutableState<List<Instance>>,
    private val isRefreshing: MutableState<Boolean>,
) {
    suspend fun run() {
        // Passes the same arguments to refreshDiagnostics as DataRefreshJob; repository may be
        // null here too.
        refreshDiagnostics(
            repository,
            context,
            relayHealth,
            dataPlaneStatus,
            sessionCache,
            vectorStateCache,
            presenceCache,
            isRefreshing,
        )
    }
}

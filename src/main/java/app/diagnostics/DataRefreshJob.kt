/*
 * Holds a nullable Node, a Context and six Compose state holders, and passes all eight in
 * constructor order to refreshDiagnostics each time run is called; the class itself never reads or
 * writes them.
 */
package app.diagnostics

import android.content.Context
import app.p2p.Node
import app.p2p.P2PLogEntry
import androidx.compose.runtime.MutableState

internal class DataRefreshJob(
    private val repository: Node?,
    private val context: Context,
    private val relayHealth: MutableState<List<P2PLogEntry>>,
    private val dataPlaneStatus: MutableState<List<String>>,
    private val sessionCache: MutableState<String?>,
    private val vectorStateCache: MutableState<Long?>,
    private val presenceCache: MutableState<String>,
    private val isRefreshing: MutableState<Boolean>,
) {
    /**
     * Suspends as long as refreshDiagnostics does, and every call hands over the same state
     * objects.
     */
    suspend fun run() {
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

/*
 * Calls flush on the held Node with an empty list on each run.
 */
package app.diagnostics

import app.p2p.Node

internal class RepositoryFlushJob(
    private val repository: Node,
) {
    suspend fun run() {
        repository.flush(emptyList())
    }
}

/*
 * Holds a log repository and an optional Node behind a suspend run entry point.
 */
package app.diagnostics

import app.p2p.Node

internal class RepositorySyncJob(
    private val logRepo: LogRepository,
    private val repository: Node?,
) {
    suspend fun run() {
        // Intentionally does nothing.
    }
}

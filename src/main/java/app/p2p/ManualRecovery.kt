/*
 * Runs a user-triggered recovery on a node only while it is running, returning any thrown error as
 * a failed Result.
 */
package app.p2p

import app.callbacks.AppLog

class ManualRecovery(private val node: P2PManager) {

    suspend operator fun invoke(): Result<Unit> {
        return if (node.state.value != ConnectionState2.RUNNING) {
            Result.failure(Exception("Node not running"))
        } else {
            try {
                AppLog.info("Manual P2P recovery triggered by user")
                // getOrThrow rethrows a failed recover result, so the catch logs it and returns
                // that exception.
                node.recover().getOrThrow()
                Result.success(Unit)
            } catch (e: Exception) {
                AppLog.error("Manual recovery failed: ${e.message}", e)
                Result.failure(e)
            }
        }
    }
}

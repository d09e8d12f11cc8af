package tor

import app.callbacks.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/** Started once Arti reports it is sufficiently bootstrapped: waits for bootstrapping to end and logs how it ended. */
@Suppress("FunctionName")
fun BootstrapMonitor(controller: TorController, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    val state = controller.state.first { it.status != TorStatus.BOOTSTRAPPING }
    AppLog.info("Tor bootstrap ended: ${state.status}, ${state.progress}%")
}

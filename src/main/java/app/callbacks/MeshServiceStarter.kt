package app.callbacks

import com.pelrofen.zemzeme.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Runs the activity's deferred startup step half a second after being launched. */
class MeshServiceStarter(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Cancelling the scope during the 500 ms delay means runDeferredStartup never runs.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        delay(500L)
        activity.runDeferredStartup()
    }
}

package lifecycle

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import app.ui.compose.composeValue
import kotlinx.coroutines.flow.StateFlow

/** StateFlow.collectAsState() in the compiled form the QR sheet's tabs call. */
object FlowStates {
    @JvmStatic
    fun <T> collectAsState(flow: StateFlow<T>, composer: Composer): State<T> = composeValue(composer) { flow.collectAsState() }
}

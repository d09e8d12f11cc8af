/*
 * Turns a StateFlow into a Compose State inside the caller's composition; because collection is
 * lifecycle-aware, updates pause while the lifecycle is below started.
 */
package F4

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.compose.composeValue
import kotlinx.coroutines.flow.StateFlow

/** StateFlow.collectAsStateWithLifecycle() with the Composer in hand. */
object a_2 {
    @JvmStatic
    fun <T> a(flow: StateFlow<T>, composer: Composer): State<T> =
        composeValue(composer) { flow.collectAsStateWithLifecycle() }
}

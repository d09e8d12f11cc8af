// Stands for accompanist-permissions' PermissionLifecycleCheckerEffect (internal; accompanist is built on Android
// Compose and not served here).
package L3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.permission.MutablePermissionState
import app.ui.compose.invokeComposable

/**
 * The permission lifecycle checker effect (accompanist-permissions' PermissionLifecycleCheckerEffect):
 * it re-reads the permission's status each time the lifecycle reaches [event].
 */
object V2_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(state: MutablePermissionState, event: Lifecycle.Event, composer: Composer, changed: Int) =
        invokeComposable(composer) {
            val owner = LocalLifecycleOwner.current
            DisposableEffect(owner, state) {
                val observer = LifecycleEventObserver { _, current ->
                    if (current == event) state.refreshPermissionStatus()
                }
                owner.lifecycle.addObserver(observer)
                onDispose { owner.lifecycle.removeObserver(observer) }
            }
        }
}

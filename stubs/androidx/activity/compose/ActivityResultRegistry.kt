// Stand-in for androidx.activity.compose.rememberLauncherForActivityResult and
// ManagedActivityResultLauncher (activity-compose, Android only). It registers with the
// activity's own ActivityResultRegistry, found through LocalContext.
package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityOptionsCompat
import java.util.UUID

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit
): ManagedActivityResultLauncher<I, O> {
    val currentContract = rememberUpdatedState(contract)
    val currentOnResult = rememberUpdatedState(onResult)
    // The key is kept with remember, not rememberSaveable as in activity-compose, so a recreated
    // activity gets a new key and a result pending under the old one does not reach this launcher.
    val key = remember { UUID.randomUUID().toString() }
    var context: Context = LocalContext.current
    while (context !is ActivityResultRegistryOwner && context is ContextWrapper) context = context.baseContext
    val registry = checkNotNull(context as? ActivityResultRegistryOwner) {
        "No ActivityResultRegistryOwner in LocalContext"
    }.activityResultRegistry
    val launcher = remember { ManagedActivityResultLauncher<I, O>(currentContract) }
    DisposableEffect(registry, key, contract) {
        launcher.launcher = registry.register(key, contract) { currentOnResult.value(it) }
        onDispose { launcher.launcher?.unregister() }
    }
    return launcher
}

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val currentContract: State<ActivityResultContract<I, O>>
) : ActivityResultLauncher<I>() {
    internal var launcher: ActivityResultLauncher<I>? = null

    override fun launch(input: I, options: ActivityOptionsCompat?) {
        checkNotNull(launcher) { "Launcher has not been initialized" }.launch(input, options)
    }

    override fun unregister() {
        throw UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult")
    }

    override val contract: ActivityResultContract<I, *>
        get() = currentContract.value
}

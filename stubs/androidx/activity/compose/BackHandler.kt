// Stand-in for androidx.activity.compose.BackHandler (activity-compose, Android only): while in
// the composition and enabled, the system back button calls onBack instead of its default (it
// registers with the activity's own OnBackPressedDispatcher, found through LocalContext).
package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val currentOnBack = rememberUpdatedState(onBack)
    val callback = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() = currentOnBack.value()
        }
    }
    SideEffect { callback.isEnabled = enabled }
    var context: Context = LocalContext.current
    while (context !is OnBackPressedDispatcherOwner && context is ContextWrapper) context = context.baseContext
    val dispatcher = (context as? OnBackPressedDispatcherOwner)?.onBackPressedDispatcher ?: return
    DisposableEffect(dispatcher) {
        dispatcher.addCallback(callback)
        onDispose { callback.remove() }
    }
}

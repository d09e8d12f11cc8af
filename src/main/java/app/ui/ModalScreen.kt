/*
 * Shows content in a full-window Dialog with a close button above it. While composed, it also adds
 * a back-press callback on the hosting activity, and that callback calls the latest onDismiss.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** A screen over the whole window, closed by its close button or the back button. */
@Composable
fun ModalScreen(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // Lets the callback, created once per activity, call the newest onDismiss without being
    // registered again.
    val dismiss = rememberUpdatedState(onDismiss)
    // When the context is not a ComponentActivity, this is null and no callback is added.
    val activity = LocalContext.current as? ComponentActivity
    DisposableEffect(activity) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = dismiss.value()
        }
        activity?.onBackPressedDispatcher?.addCallback(callback)
        // Removing the callback on dispose or on an activity change stops it from taking back
        // presses after the screen has gone.
        onDispose { callback.remove() }
    }
    // usePlatformDefaultWidth = false lets the dialog span the whole window, so the fillMaxSize
    // below fills it.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                    TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterEnd)) { Text("close") }
                }
                // weight(1f) gives the content all the height left under the close row.
                Box(Modifier.weight(1f)) { content() }
            }
        }
    }
}

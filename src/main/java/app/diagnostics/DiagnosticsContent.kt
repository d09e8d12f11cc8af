package app.diagnostics

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable

/** The diagnostics log view's header: which component's log lines it shows. */
@Composable
fun DiagnosticsContent(state: FileItemState) {
    Text("Log component: ${state.selectedComponent.value}", Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
}

/** DiagnosticsContent in its compiled form. */
@JvmName("DiagnosticsContentCompiled")
@Suppress("UNUSED_PARAMETER")
fun DiagnosticsContent(state: FileItemState, composer: Composer, changed: Int) =
    invokeComposable(composer) { DiagnosticsContent(state) }

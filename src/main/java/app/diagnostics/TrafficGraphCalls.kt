package app.diagnostics

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/** TrafficGraph in its compiled form, as the composable glue calls it. */
@JvmName("TrafficGraphCompiled")
fun TrafficGraph(inbound: List<Float>, outbound: List<Float>, modifier: Modifier, composer: Composer, changed: Int) =
    invokeComposable(composer) { TrafficGraph(inbound, outbound, modifier) }

// Stand-in for androidx.activity.compose.setContent (activity-compose, Android only; the desktop
// build of Compose has no Android views). It keeps the activity's content for the host (the
// launcher, src/test/kotlin/launcher/AppDriver.kt), which composes it with LocalContext and
// LocalLifecycleOwner set to the activity.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.mutableStateMapOf

fun ComponentActivity.setContent(
    parent: CompositionContext? = null,
    content: @Composable () -> Unit
) {
    ActivityContents.contents[this] = content
}

/** The content each activity set, for the host to compose. */
object ActivityContents {
    val contents = mutableStateMapOf<ComponentActivity, @Composable () -> Unit>()
}

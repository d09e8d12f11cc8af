// Stand-in for androidx.compose.ui.viewinterop.AndroidView of Compose UI's Android build.
// It creates the view through the factory with LocalContext, runs update once, and draws
// nothing (it only takes the modifier's space). The views it holds are listed in
// AndroidViewHost.views while composed, as a phone's window would hold them.
@file:JvmName("AndroidView_androidKt")
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun <T : View> AndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    onReset: ((T) -> Unit)? = null,
    onRelease: (T) -> Unit = {},
    update: (T) -> Unit = {}
) {
    val context = LocalContext.current
    val view = remember { factory(context).also(update) }
    DisposableEffect(view) {
        AndroidViewHost.views.add(view)
        onDispose { AndroidViewHost.views.remove(view); onRelease(view) }
    }
    Spacer(modifier)
}

/** The views the AndroidViews in composition hold now. */
object AndroidViewHost {
    val views: MutableSet<View> = java.util.Collections.synchronizedSet(LinkedHashSet())
}

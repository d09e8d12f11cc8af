// Stand-in for androidx.compose.ui.platform.LocalContext and the (deprecated) platform alias
// LocalLifecycleOwner of Compose UI's Android build. The host (launcher) provides LocalContext
// (the activity) and androidx.lifecycle.compose.LocalLifecycleOwner.
@file:JvmName("AndroidCompositionLocals_androidKt")
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }

val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner>
    get() = androidx.lifecycle.compose.LocalLifecycleOwner

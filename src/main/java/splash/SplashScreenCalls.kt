package splash

import androidx.compose.runtime.Composer
import app.ui.compose.invokeComposable

/** Compiled-form calls `splashScreen(onSplashComplete, composer, changed)`. */
@Suppress("UNUSED_PARAMETER")
@JvmName("splashScreenCompiled")
fun splashScreen(onSplashComplete: () -> Unit, composer: Composer, changed: Int) =
    invokeComposable(composer) { splashScreen(onSplashComplete) }

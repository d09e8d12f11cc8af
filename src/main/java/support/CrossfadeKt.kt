package support

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/** Crossfade(targetState, modifier, label, content) in the compiled form the QR sheet's tabs call (default animation). */
object CrossfadeKt {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    // A remembered composable lambda passes Kotlin's function-arity cast as Function2 only: it is called as itself.
    fun <T> crossfade(target: T, modifier: Modifier, animationSpec: Any?, label: String,
                      content: Any, composer: Composer, changed: Int, default: Int) =
        invokeComposable(composer) {
            Crossfade(target, modifier, label = label) { (content as ComposableLambda).invoke(it, currentComposer, 0) }
        }
}

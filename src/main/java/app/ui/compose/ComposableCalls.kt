package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] with the Composer in hand. The tree calls composables in their compiled form
 * (arguments, then the composer and its flags); such calls come here, so the composable itself is
 * called in source form inside [content].
 */
@Suppress("UNCHECKED_CAST")
fun invokeComposable(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}

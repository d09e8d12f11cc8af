/*
 * Draws a screen title as one line of text in Material's titleMedium style. The Long overload
 * takes the colour packed and an explicit composer: it opens a restart group, draws the title with
 * the unpacked colour, and registers TitleContent so the group can redraw with the same arguments.
 */
package app.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.compose.colorArg
import app.ui.compose.invokeComposable

/** A screen title: one line of text in the title style. */
object TitleTextKt {
    @Composable
    fun TitleText(text: String, color: Color, modifier: Modifier) {
        Text(text, color = color, style = MaterialTheme.typography.titleMedium, maxLines = 1, modifier = modifier)
    }

    /** TitleText in compiled form, [color] packed; [TitleContent] recomposes it. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun TitleText(text: String, color: Long, modifier: Modifier, composer: Composer, changed: Int) {
        val scope = composer.startRestartGroup(0x7e1e7e)
        invokeComposable(scope) { TitleText(text, colorArg(color), modifier) }
        // endRestartGroup returns null when nothing in the group read state; then no redraw lambda
        // is registered.
        scope.endRestartGroup()?.updateScope(TitleContent(text, color, modifier, changed) as (Composer, Int) -> Unit)
    }
}

/*
 * Holds shared panel composables; ActionPanel wraps a Material Button, and its compiled-form
 * overload lets Java-style callers pass the Composer explicitly.
 */
package panels

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.compose.composableArg
import app.ui.compose.invokeComposable

/** Panels the screens share. */
object PanelComponents {
    /** A button running [onAction], showing [content]. */
    @Composable
    fun ActionPanel(onAction: () -> Unit, content: @Composable RowScope.() -> Unit) {
        Button(onClick = onAction, content = content)
    }

    /**
     * The changed bitmask is ignored; content is converted with composableArg and composed under
     * the given Composer.
     */
    @JvmStatic
    @JvmName("ActionPanelCompiled")
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun ActionPanel(onAction: Function0<Unit>, content: Function3<*, *, *, *>, composer: Composer, changed: Int) =
        invokeComposable(composer) { ActionPanel(onAction, composableArg<@Composable RowScope.() -> Unit>(content)) }
}

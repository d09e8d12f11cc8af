/*
 * Builds a sheet header row whose only child is a close button. It comes in a composable form and
 * a compiled form that forwards through invokeComposable with the Composer.
 */
package sheets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/** Pieces of the bottom sheets. */
object SheetComponents {
    /** The label of a sheet's close button. */
    @JvmField
    val closeButtonContent: @Composable RowScope.() -> Unit = { Text("Close") }

    /** A sheet's header: its close button, which calls [onClose]. */
    @Composable
    fun SheetHeader(modifier: Modifier, onClose: (Any?) -> Unit) {
        // The row fills the width and arranges its children to the end, so in left-to-right
        // layouts the close button sits at the right edge, centred vertically.
        Row(modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End,
            verticalAlignment = Alignment.CenterVertically) {
            // onClose takes one argument but is always called with null.
            TextButton(onClick = { onClose(null) }, content = closeButtonContent)
        }
    }

    @JvmStatic
    @JvmName("SheetHeaderCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun SheetHeader(modifier: Modifier, onClose: Function1<Any?, Unit>, composer: Composer, changed: Int) =
        invokeComposable(composer) { SheetHeader(modifier, onClose) }
}

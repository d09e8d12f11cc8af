/*
 * Gives the sheets a close-icon button they call in compiled form (arguments, composer, flag
 * masks); invokeComposable runs the Material3 IconButton in source form.
 */
package app.ui.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** The sheets' close button, in the compiled form the sheets call. */
object TopBarHelper {
    @JvmStatic
    @Suppress("FunctionName", "UNUSED_PARAMETER")
    fun CloseButton(onClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int, default: Int) =
        invokeComposable(composer) {
            // Bit 1 of default marks modifier as defaulted: default = 2 gives 2 and (1 shl 1) = 2,
            // nonzero, so Modifier; a null modifier falls back to Modifier too.
            IconButton(onClick = onClick, modifier = if (default.isDefault(1)) Modifier else modifier ?: Modifier) {
                Icon(Icons.Filled.Close, contentDescription = "Close")
            }
        }
}

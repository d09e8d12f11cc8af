/*
 * Bridges a compiled-convention call to material3's DropdownMenuItem: the untyped slot arguments
 * are cast back to composable lambdas inside invokeComposable, which runs the call with the passed
 * Composer.
 */
package material

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/** material3 DropdownMenuItem(text, onClick, modifier, leadingIcon, trailingIcon) in compiled form. */
object MenuItem {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun show(
        text: Any, onClick: Function0<*>, modifier: Modifier?, stripped: Boolean, leadingIcon: Any?,
        trailingIcon: Any?, composer: Composer, changed: Int
    ) = invokeComposable(composer) {
        // stripped and changed go unused; a null modifier becomes Modifier, and a null icon slot
        // leaves that icon out.
        DropdownMenuItem(
            text = text as @Composable () -> Unit,
            onClick = { onClick() },
            modifier = modifier ?: Modifier,
            leadingIcon = leadingIcon as (@Composable () -> Unit)?,
            trailingIcon = trailingIcon as (@Composable () -> Unit)?
        )
    }
}

package H0

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/**
 * material3 Switch(checked, onCheckedChange, modifier) in the compiled form the glue calls; the
 * fourth and fifth values are stripped ones (thumb content and colours take their defaults).
 */
object Z_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(
        checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier?, stripped: Boolean, colors: Any?,
        composer: Composer, changed: Int
    ) = invokeComposable(composer) {
        Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier ?: Modifier)
    }
}

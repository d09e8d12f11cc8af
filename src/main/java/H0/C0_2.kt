/*
 * Exposes material3 Checkbox through a field holding the nested CheckboxForm object, so callers
 * reach its static a through C0_2.a. onCheckedChange is passed on as given, null included, and the
 * modifier is always the plain Modifier.
 */
package H0

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.invokeComposable

/** material3 Checkbox(checked, onCheckedChange) in compiled form, through the static holder [a]. */
object C0_2 {
    @JvmField
    val a = CheckboxForm

    object CheckboxForm {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun a(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, composer: Composer, changed: Int) =
            invokeComposable(composer) { Checkbox(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier) }
    }
}

/*
 * Builds material3 ButtonColors inside the caller's composition from two colour arguments, each
 * converted by colorArg; the changed flag is ignored and every other colour keeps the buttonColors
 * default.
 */
package H0

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composer
import app.ui.compose.colorArg
import app.ui.compose.composeValue

/** ButtonDefaults.buttonColors(containerColor, contentColor), as the compiled glue calls it. */
object B_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(containerColor: Any?, contentColor: Any?, composer: Composer, changed: Int): ButtonColors =
        composeValue(composer) { ButtonDefaults.buttonColors(containerColor = colorArg(containerColor), contentColor = colorArg(contentColor)) }
}

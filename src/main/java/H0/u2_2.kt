package H0

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composer
import app.ui.compose.colorArg
import app.ui.compose.composeValue
import app.ui.compose.isDefault

/**
 * OutlinedTextFieldDefaults.colors(...) in the compiled form the glue calls: the focused and
 * unfocused border colours (real parameters 11 and 12); the two leading values are stripped ones.
 */
object u2_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun c(first: Any?, second: Any?, focusedBorderColor: Any?, unfocusedBorderColor: Any?, composer: Composer, default: Int): TextFieldColors =
        composeValue(composer) {
            val defaults = OutlinedTextFieldDefaults.colors()
            OutlinedTextFieldDefaults.colors(
                focusedBorderColor = if (default.isDefault(11)) defaults.focusedIndicatorColor else colorArg(focusedBorderColor),
                unfocusedBorderColor = if (default.isDefault(12)) defaults.unfocusedIndicatorColor else colorArg(unfocusedBorderColor)
            )
        }
}

/*
 * Calls material3 Icon with an ImageVector inside the caller's composition, using the default
 * bitmask to choose modifier and tint.
 */
package H0

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.compose.colorArg
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault

/** material3 Icon(imageVector, contentDescription, modifier, tint) in compiled form. */
object j1_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any?,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // imageVector and contentDescription are always used as passed. The tint default,
        // LocalContentColor, is read at this point, so a defaulted icon follows the content colour
        // of the component that encloses it.
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = if (default.isDefault(2)) Modifier else modifier ?: Modifier,
            tint = if (default.isDefault(3)) LocalContentColor.current else colorArg(tint)
        )
    }
}

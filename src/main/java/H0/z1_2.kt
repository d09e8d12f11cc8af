/*
 * Calls material3 MaterialTheme inside the caller's composition, choosing the colour scheme,
 * shapes and typography from the default bitmask and nullable arguments.
 */
package H0

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault

/** material3 MaterialTheme(colorScheme, shapes, typography, content) in compiled form. */
object z1_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun a(
        colorScheme: ColorScheme?, shapes: Shapes?, typography: Typography?, content: Any,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // A defaulted or null value falls back to the theme already in effect, read through
        // MaterialTheme at this point, so only the parts that are passed override the enclosing
        // theme; for example, passing only typography keeps the outer colours and shapes. content
        // has no fallback and is cast directly.
        MaterialTheme(
            colorScheme = if (default.isDefault(0)) MaterialTheme.colorScheme else colorScheme ?: MaterialTheme.colorScheme,
            shapes = if (default.isDefault(1)) MaterialTheme.shapes else shapes ?: MaterialTheme.shapes,
            typography = if (default.isDefault(2)) MaterialTheme.typography else typography ?: MaterialTheme.typography,
            content = content as @Composable () -> Unit
        )
    }
}

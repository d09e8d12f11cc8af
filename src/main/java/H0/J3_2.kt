/*
 * Calls material3 Surface inside the caller's composition, using each argument or the library
 * default as the default bitmask selects.
 */
package H0

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.ui.compose.colorArg
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault

/**
 * material3 Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border,
 * content) in compiled form; bit i of [default] set = parameter i takes its default.
 */
object J3_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun a(
        modifier: Modifier?, shape: Shape?, color: Any?, contentColor: Any?, tonalElevation: Float,
        shadowElevation: Float, border: BorderStroke?, content: Any, composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // The container colour is settled first because contentColor's default is derived from it
        // with contentColorFor; with bits 2 and 3 both set, this gives the theme's surface colour
        // and its matching content colour.
        val surfaceColor = if (default.isDefault(2)) MaterialTheme.colorScheme.surface else colorArg(color)
        // Elevations arrive as plain floats and are turned into dp. modifier and shape also fall
        // back when null is passed, while border stays null unless one is given. content has no
        // fallback and must be a composable lambda, since it is cast directly.
        Surface(
            modifier = if (default.isDefault(0)) Modifier else modifier ?: Modifier,
            shape = if (default.isDefault(1)) RectangleShape else shape ?: RectangleShape,
            color = surfaceColor,
            contentColor = if (default.isDefault(3)) contentColorFor(surfaceColor) else colorArg(contentColor),
            tonalElevation = if (default.isDefault(4)) 0.dp else tonalElevation.dp,
            shadowElevation = if (default.isDefault(5)) 0.dp else shadowElevation.dp,
            border = if (default.isDefault(6)) null else border,
            content = content as @Composable () -> Unit
        )
    }
}

/*
 * Gives app.qr's compiled bodies, which hold a Composer, entry points to material3 pieces: theme
 * reads, button defaults, a text button and an icon. Each call runs the material3 code through
 * composeValue or invokeComposable with the caller's composer, so it reads or emits inside the
 * caller's composition. The signatures take compiled-form extras such as the changed and default
 * masks. TextButton and buttonColors forward only some of their arguments.
 */
package app.state

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.compose.composableArg
import app.ui.compose.composeValue
import app.ui.compose.invokeComposable
import androidx.compose.material3.ButtonDefaults as Material3ButtonDefaults
import androidx.compose.material3.MaterialTheme as Material3Theme

// The tree's names for material3 pieces that app.qr's compiled bodies call with the Composer in hand.
typealias ColorScheme = androidx.compose.material3.ColorScheme
typealias ThemeValues = Typography

object MaterialTheme {
    /**
     * Reads MaterialTheme.typography at the caller's point in the composition, so the nearest
     * theme provider above that point decides the result.
     */
    @JvmStatic fun typography(composer: Composer): Typography = composeValue(composer) { Material3Theme.typography }
    @JvmStatic fun colorScheme(composer: Composer): ColorScheme = composeValue(composer) { Material3Theme.colorScheme }
}

object ButtonDefaults {
    /**
     * material3's default button padding, exposed as a plain static field that compiled callers
     * read directly.
     */
    @JvmField val contentPadding: PaddingValues = Material3ButtonDefaults.ContentPadding

    /** buttonColors(containerColor); the other colours keep their defaults. */
    @JvmStatic
    fun buttonColors(containerColor: Color, contentColor: Long, composer: Composer, default: Int): ButtonColors =
        composeValue(composer) { Material3ButtonDefaults.buttonColors(containerColor = containerColor) }
}

/** material3 TextButton(onClick, modifier, content); the other arguments keep their defaults. */
object TextButton {
    operator fun invoke(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
        border: Any?, content: Any, composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // A null modifier falls back to the empty Modifier. The untyped content goes through
        // composableArg to become the RowScope content lambda that TextButton expects.
        androidx.compose.material3.TextButton({ onClick() }, modifier ?: Modifier,
            content = composableArg<@Composable RowScope.() -> Unit>(content))
    }
}

/** material3 Icon(imageVector, contentDescription, modifier, tint). */
object Divider {
    /**
     * Passes the icon, description, modifier and tint straight to Icon. Icon accepts a null
     * description.
     */
    @JvmStatic
    fun render(icon: ImageVector, description: String?, modifier: Modifier, tint: Color, composer: Composer, changed: Int, default: Int) =
        invokeComposable(composer) { Icon(icon, description, modifier, tint) }

    /** [render] with the tint as a packed colour value (ActionContentLambda). */
    operator fun invoke(icon: ImageVector, description: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int, default: Int) =
        render(icon, description, modifier, Color(tint.toULong()), composer, changed, default)
}

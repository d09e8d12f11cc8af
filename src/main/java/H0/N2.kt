/*
 * Turns flat argument lists into material3 TextButton, Button and IconButton calls, each run
 * through invokeComposable with the caller's Composer. Every adapter tests its default bitmask per
 * parameter and falls back to the library default when the bit is set or, for most nullable
 * objects, when null is passed. Content arrives untyped and is converted with composableArg into
 * the lambda shape each button expects: a RowScope receiver for the text and filled buttons, and
 * no receiver for the icon button.
 */
package H0

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.ui.compose.composableArg
import app.ui.compose.invokeComposable
import app.ui.compose.isDefault

/** material3 buttons in the compiled form the glue calls. */
object N2 {
    /**
     * TextButton(onClick, modifier, enabled, shape, colors, ..., content); bits of [default] in the
     * real order (onClick 0, modifier 1, enabled 2, shape 3, colors 4, elevation 5, border 6,
     * contentPadding 7, interactionSource 8, content 9). The sixth value is a stripped one.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun k(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        stripped: Any?, content: Any, composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // onClick is always used as passed. The sixth argument, in elevation's position, is never
        // read, so TextButton keeps its own defaults for elevation, border, contentPadding and
        // interactionSource. colors falls back to textButtonColors(), not to the filled button
        // colours.
        TextButton(
            onClick = onClick,
            modifier = if (default.isDefault(1)) Modifier else modifier ?: Modifier,
            enabled = if (default.isDefault(2)) true else enabled,
            shape = if (default.isDefault(3)) ButtonDefaults.textShape else shape ?: ButtonDefaults.textShape,
            colors = if (default.isDefault(4)) ButtonDefaults.textButtonColors() else colors ?: ButtonDefaults.textButtonColors(),
            content = composableArg<@Composable RowScope.() -> Unit>(content)
        )
    }

    /**
     * Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content);
     * bits of [default] in that order (onClick 0 ... contentPadding 7, interactionSource 8, content 9).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun b(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: Any?, contentPadding: Any?, content: Any, composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // elevation, border and contentPadding arrive untyped and are cast to their types. Unlike
        // the other objects, elevation and border are passed on as null when null arrives with
        // their bit clear, whereas a null contentPadding still falls back to
        // ButtonDefaults.ContentPadding.
        Button(
            onClick = onClick,
            modifier = if (default.isDefault(1)) Modifier else modifier ?: Modifier,
            enabled = if (default.isDefault(2)) true else enabled,
            shape = if (default.isDefault(3)) ButtonDefaults.shape else shape ?: ButtonDefaults.shape,
            colors = if (default.isDefault(4)) ButtonDefaults.buttonColors() else colors ?: ButtonDefaults.buttonColors(),
            elevation = if (default.isDefault(5)) ButtonDefaults.buttonElevation() else elevation as ButtonElevation?,
            border = if (default.isDefault(6)) null else border as BorderStroke?,
            contentPadding = if (default.isDefault(7)) ButtonDefaults.ContentPadding else contentPadding as PaddingValues? ?: ButtonDefaults.ContentPadding,
            content = composableArg<@Composable RowScope.() -> Unit>(content)
        )
    }

    /**
     * IconButton(onClick, modifier, enabled, colors, interactionSource, content); bits of [default]
     * in that order (onClick 0, modifier 1, enabled 2, colors 3, interactionSource 4, content 5).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun g(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?, content: Any,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // Here bit 3 belongs to colors, because IconButton has no shape parameter. Bit 4, for
        // interactionSource, is never read, so IconButton keeps its own interactionSource.
        IconButton(
            onClick = onClick,
            modifier = if (default.isDefault(1)) Modifier else modifier ?: Modifier,
            enabled = if (default.isDefault(2)) true else enabled,
            colors = if (default.isDefault(3)) IconButtonDefaults.iconButtonColors() else colors ?: IconButtonDefaults.iconButtonColors(),
            content = composableArg<@Composable () -> Unit>(content)
        )
    }
}

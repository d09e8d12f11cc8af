/*
 * Adapters that let callers using Compose's compiled calling convention (an explicit Composer plus
 * changed and default bit masks) reach material3's Text, TabRow, ButtonDefaults and Button. text
 * forwards straight to its target. The others run an ordinary material3 call inside
 * invokeComposable or composeValue, which hand it the passed Composer. Bits of a default mask
 * choose between the caller's argument and material3's own default, and changed masks are dropped
 * except by text.
 */
package material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.ui.compose.colorArg
import app.ui.compose.composeValue
import app.ui.compose.invokeComposable

/** material3's Text ([H0.g4_2]) under the name the QR sheet's tabs call. */
object TextKt {
    /**
     * Every argument, including both changed masks and the default mask, goes unchanged and in the
     * same order to H0.g4_2.b, so the bit meanings are whatever that target defines.
     */
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Any?, fontSize: Any?, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Any?, textAlign: TextAlign?,
        lineHeight: Any?, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int
    ) = H0.g4_2.b(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight,
        overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, default)
}

/** material3's TabRow in the compiled form the QR sheet's tabs call: the default divider when none is given. */
object TabRowKt {
    /**
     * Each slot runs with the Composer current when the slot is composed and a changed value of 0,
     * so no skipping is assumed from the incoming masks.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun tabRow(selectedTabIndex: Int, modifier: Modifier?, containerColor: Color, contentColor: Long,
               indicatorLambda: Any, dividerLambda: Any?, tabsLambda: Any, composer: Composer, changed: Int) =
        invokeComposable(composer) {
            // A remembered composable lambda passes Kotlin's function-arity cast as Function2 only: it is called as itself.
            val indicator = { p: List<TabPosition>, c: Composer, f: Int -> (indicatorLambda as ComposableLambda).invoke(p, c, f) }
            // These casts check only the Function2 interface, because the generic types are
            // erased; a lambda with other parameter types fails only when its slot is invoked.
            val divider = dividerLambda as Function2<Composer, Int, Unit>?
            val tabs = tabsLambda as Function2<Composer, Int, Unit>
            // contentColor arrives as a Long and becomes a Color through colorArg. A null modifier
            // becomes the plain Modifier.
            TabRow(selectedTabIndex, modifier ?: Modifier, containerColor, colorArg(contentColor),
                indicator = { indicator(it, currentComposer, 0) },
                divider = { if (divider != null) divider(currentComposer, 0) else HorizontalDivider() },
                tabs = { tabs(currentComposer, 0) })
        }
}

/** material3's ButtonDefaults as the QR sheet's tabs read them. */
object ButtonDefaults {
    /**
     * Read once, when the object is first initialised.
     */
    @JvmField
    val contentPadding: PaddingValues = androidx.compose.material3.ButtonDefaults.ContentPadding

    /**
     * Only the container and content colours are set, so the disabled colours keep material3's
     * defaults; composeValue returns the composable call's result.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun buttonColors(containerColor: Color, contentColor: Color, composer: Composer, changed: Int): ButtonColors =
        composeValue(composer) { androidx.compose.material3.ButtonDefaults.buttonColors(containerColor, contentColor) }
}

/** material3's Button in the compiled form the QR sheet's tabs call; bit 2 of [default] keeps it enabled. */
object ButtonKt {
    /**
     * shape, elevation, border and contentPadding never reach material3's Button, so it always
     * uses its own defaults for them.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun button(onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Any?, colors: ButtonColors, elevation: Any?,
               border: Any?, contentPadding: Any?, content: Function3<RowScope, Composer, Int, Unit>, composer: Composer,
               changed: Int, default: Int) =
        invokeComposable(composer) {
            // With bit 2 (value 4) of default set, the button is enabled whatever enabled says:
            // default = 4 with enabled = false still gives true, while default = 0 passes enabled
            // through.
            Button(onClick, modifier, enabled = default and 4 != 0 || enabled, colors = colors) { content(this, currentComposer, 0) }
        }
}

package app.splash

import android.content.res.Resources
import android.util.TypedValue
import android.view.View

/**
 * Builds a system-bar appearance mask from the theme, setting bit 8 when windowLightStatusBar is
 * true and 0x10 when windowLightNavigationBar is true. It applies the mask under 0x18, so both
 * bits are always rewritten and a theme with neither clears both. applyLightBars passes a fresh
 * TypedValue, while the other method lets callers reuse one.
 */
object SplashThemeUtils {
    /** Applies the light status and navigation bar appearance of [theme] to [decor]. */
    @JvmStatic
    fun applyLightBars(theme: Resources.Theme, decor: View) {
        applyLightBarAppearance(theme, decor, tv = TypedValue())
    }

    /** Shared light-bar appearance logic. */
    @JvmStatic
    fun applyLightBarAppearance(
        theme: Resources.Theme,
        decor: View,
        tv: TypedValue
    ) {
        var appearance = 0

        if (
            (theme.resolveAttribute(android.R.attr.windowLightStatusBar, tv, true) &&
                tv.data != 0)
        ) {
            appearance = appearance or 8
        }

        if (
            (theme.resolveAttribute(android.R.attr.windowLightNavigationBar, tv, true) &&
                tv.data != 0)
        ) {
            appearance = appearance or 0x10
        }

        decor.windowInsetsController!!.setSystemBarsAppearance(appearance, 0x18)
    }
}

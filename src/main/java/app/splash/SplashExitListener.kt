/*
 * When the platform splash screen exits, copies each bar colour, contrast and background-drawing
 * setting that the activity theme defines onto the window, reapplies the light-bar appearance and
 * restores the decor-fits flag recorded by SplashChildListener. It then wraps the platform view in
 * a SplashScreenViewProvider and dispatches it to the exit task.
 */
package app.splash

import android.util.TypedValue
import android.view.ViewGroup
import android.window.SplashScreen
import android.window.SplashScreenView
import app.exit.ExitTask
import com.pelrofen.zemzeme.MainActivity

/**
 * Restores the system bar styling from the activity theme and hands the
 * platform splash view over to the exit task.
 */
class SplashExitListener(
    val owner: SplashScreenActivityHelper,
    val exitTask: ExitTask
) : SplashScreen.OnExitAnimationListener {

    override fun onSplashScreenExit(view: SplashScreenView) {
        val value = TypedValue()
        val activity = owner.activity as MainActivity
        val theme = activity.theme
        val window = activity.window
        // Each setting is applied only if the theme resolves its attribute; otherwise the window
        // keeps its current value.
        if (theme.resolveAttribute(android.R.attr.statusBarColor, value, true)) {
            window.statusBarColor = value.data
        }
        if (theme.resolveAttribute(android.R.attr.navigationBarColor, value, true)) {
            window.navigationBarColor = value.data
        }
        if (theme.resolveAttribute(android.R.attr.windowDrawsSystemBarBackgrounds, value, true)) {
            if (value.data != 0) {
                // The same flag bit is added or cleared depending on whether the theme's
                // windowDrawsSystemBarBackgrounds is nonzero.
                window.addFlags(Int.MIN_VALUE)
            } else {
                window.clearFlags(Int.MIN_VALUE)
            }
        }
        if (theme.resolveAttribute(android.R.attr.enforceNavigationBarContrast, value, true)) {
            window.isNavigationBarContrastEnforced = value.data != 0
        }
        if (theme.resolveAttribute(android.R.attr.enforceStatusBarContrast, value, true)) {
            window.isStatusBarContrastEnforced = value.data != 0
        }
        val decorView = window.decorView as ViewGroup
        // The TypedValue is reused because each resolveAttribute call overwrites it.
        SplashThemeUtils.applyLightBarAppearance(theme, decorView, value)
        // The hierarchy listener is cleared here too, so it is detached even if no
        // SplashScreenView was reported; if it already removed itself, this changes nothing.
        decorView.setOnHierarchyChangeListener(null)
        // Uses the flag from SplashChildListener, or its default of true if that listener never
        // ran.
        window.setDecorFitsSystemWindows(owner.decorFitsSystemWindows)
        val splashScreenPlatformView = SplashScreenViewProvider(activity)
        (splashScreenPlatformView.provider as SplashScreenPlatformView).platformView = view
        exitTask.dispatch(splashScreenPlatformView)
    }
}

/*
 * Wraps the platform SplashScreenView for the splash provider API: getSplashView returns it, and
 * removeSplash removes it and then reapplies the theme's light-bar appearance. onPause does
 * nothing.
 */
package app.splash

import android.util.TypedValue
import android.view.ViewGroup
import android.window.SplashScreenView
import app.provider.SplashViewProvider
import com.pelrofen.zemzeme.MainActivity

/** Exposes the platform splash screen view and removes it. */
class SplashScreenPlatformView(
    activity: MainActivity,
    mainDispatcher: Int
) : SplashViewProvider(activity, mainDispatcher) {

    /**
     * Must be set before getSplashView or removeSplash is called, or an
     * UninitializedPropertyAccessException is thrown; SplashExitListener sets it right after
     * construction.
     */
    lateinit var platformView: SplashScreenView

    override fun getSplashView(): ViewGroup = this.platformView

    override fun removeSplash() {
        this.platformView.remove()
        val activity = this.activity as MainActivity
        val theme = activity.theme
        val decorView = activity.window.decorView
        // The bar appearance is reapplied after removal so it matches the activity theme rather
        // than the splash.
        SplashThemeUtils.applyLightBarAppearance(theme, decorView, TypedValue())
    }

    override fun onPause() {
    }
}

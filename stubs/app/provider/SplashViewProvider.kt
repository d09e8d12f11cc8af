// Stands for core-splashscreen's private SplashScreenViewProvider.ViewImpl (no code outside the
// library can reach it): the base of its inlined API 31 copy, app/splash/SplashScreenPlatformView.
package app.provider

import android.app.Activity
import android.view.ViewGroup

abstract class SplashViewProvider(val activity: Activity, val mainDispatcher: Int) {
    /** The splash screen's view. */
    abstract fun getSplashView(): ViewGroup

    /** Removes the splash screen's view. */
    abstract fun removeSplash()

    abstract fun onPause()
}

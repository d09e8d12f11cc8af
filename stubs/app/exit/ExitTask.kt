// Stands for core-splashscreen's SplashScreen.OnExitAnimationListener in the form its inlined
// copies (app/splash) call it: they hand on their own splash view provider.
package app.exit

import app.splash.SplashScreenViewProvider

fun interface ExitTask {
    /** The splash screen is leaving; [provider] holds its view until it is removed. */
    fun dispatch(provider: SplashScreenViewProvider)
}

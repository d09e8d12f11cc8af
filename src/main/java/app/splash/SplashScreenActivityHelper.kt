package app.splash

import android.util.TypedValue
import android.view.ViewGroup
import app.ble.advertise.ActivityHelper
import app.exit.ExitTask
import com.pelrofen.zemzeme.MainActivity

/**
 * Records the decor-fits state that SplashChildListener observes, defaulting to true.
 * applyThemeBars applies the theme's bar settings and then installs that listener on the decor
 * view. attachExitListener registers a SplashExitListener that later reads the flag and restores
 * the window.
 */
class SplashScreenActivityHelper(activity: MainActivity) : ActivityHelper(activity) {

    var decorFitsSystemWindows = true

    val hierarchyListener = SplashChildListener(this, activity)

    override fun attachExitListener(exitTask: ExitTask) {
        (activity as MainActivity).splashScreen.setOnExitAnimationListener(SplashExitListener(this, exitTask))
    }

    override fun applyThemeBars() {
        val act = activity as MainActivity
        val theme = act.theme
        val value = TypedValue()

        applyBars(theme, value)

        (act.window.decorView as ViewGroup).setOnHierarchyChangeListener(this.hierarchyListener)
    }
}

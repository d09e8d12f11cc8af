// Stands for core-splashscreen's private SplashScreen.Impl (no code outside the library can reach
// it): the base of its inlined API 31 copy, app/splash/SplashScreenActivityHelper.
package app.ble.advertise

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import app.exit.ExitTask
import com.pelrofen.zemzeme.R

abstract class ActivityHelper(val activity: Activity) {
    /** The exit listener waiting for the splash view's first layout, until it is dispatched. */
    var pendingExit: Any? = null

    /** Calls [exitTask] when the splash screen leaves. */
    abstract fun attachExitListener(exitTask: ExitTask)

    /** Installs the splash screen on the activity's window. */
    abstract fun applyThemeBars()

    /** Switches the activity to the theme that its splash theme names as postSplashScreenTheme. */
    fun applyBars(theme: Resources.Theme, value: TypedValue) {
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, value, true)) {
            val themeId = value.resourceId
            if (themeId != 0) activity.setTheme(themeId)
        }
    }
}

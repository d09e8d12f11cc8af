/*
 * Once the splash view has had a layout while attached to a window, removes itself and, if the
 * helper still has a pending exit task, clears it and posts it in a DelayedAction for the splash
 * view's next animation frame.
 */
package app.splash

import android.view.View
import app.ble.advertise.ActivityHelper
import app.exit.ExitTask
import app.provider.SplashViewProvider
import app.task.DelayedAction

/** Posts the pending exit task on the splash view once the view is attached to its window. */
class SplashLayoutListener(
    val adapter: ActivityHelper,
    val presenter: SplashScreenViewProvider
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Layouts before attachment are ignored and the listener stays registered for the next
        // one.
        if (!view.isAttachedToWindow) return
        view.removeOnLayoutChangeListener(this)

        val pendingExit = adapter.pendingExit as ExitTask?
        if (pendingExit != null) {
            // Cleared before posting, so a given exit task is posted only once.
            adapter.pendingExit = null
            (presenter.provider as SplashViewProvider).getSplashView()
                .postOnAnimation(DelayedAction(22, presenter, pendingExit))
        }
    }
}

// Stands for core-splashscreen's exit dispatch (SplashScreen.Impl.dispatchOnExitAnimation), posted
// by the inlined SplashLayoutListener; [kind] is the merged lambda's index there (22).
package app.task

import app.exit.ExitTask
import app.splash.SplashScreenViewProvider

class DelayedAction(val kind: Int, val presenter: SplashScreenViewProvider, val exitTask: ExitTask) : Runnable {
    override fun run() {
        presenter.provider.getSplashView().bringToFront()
        exitTask.dispatch(presenter)
    }
}

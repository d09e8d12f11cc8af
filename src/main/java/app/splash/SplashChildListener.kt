/*
 * Waits for the platform SplashScreenView to be added to the decor view, then asks its root view
 * to compute system window insets from an empty set. It stores the outcome in the helper's
 * decorFitsSystemWindows flag and then unregisters itself, so the check runs once.
 */
package app.splash

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import com.pelrofen.zemzeme.MainActivity

/** Records whether the splash view's root changes empty system window insets. */
class SplashChildListener(
    val owner: SplashScreenActivityHelper,
    val activity: MainActivity
) : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View?, child: View?) {
        if (child is SplashScreenView) {
            val containerView = child
            val insets = WindowInsets.Builder().build()
            val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
            // The rect starts as the widest possible bounds, so the flag is false only if the same
            // insets instance comes back and the rect has become empty.
            owner.decorFitsSystemWindows =
                insets !== containerView.rootView.computeSystemWindowInsets(insets, rect) || !rect.isEmpty

            (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
        }
    }

    /**
     * Removals are ignored.
     */
    override fun onChildViewRemoved(parent: View?, child: View?) {
    }
}

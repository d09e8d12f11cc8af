/*
 * Adapts Animator events to three targets chosen by kind. Kind 0 reports the end of an animation
 * to the runner's host. Kind 1 forwards start, end and cancel, together with the animated view, to
 * a ViewPropertyAnimatorListener. Kind 2 clears H and k on an ActionBarOverlayLayout when the
 * animation ends or is cancelled. Events a kind does not handle fall through to the empty adapter
 * defaults.
 */
package app.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.appcompat.widget.H
import androidx.appcompat.widget.k
import androidx.core.view.ViewPropertyAnimatorListener
import animation.AnimationRunner
import helpers.ActivityHelper

class AnimationCallbacks(
    private val kind: Int,
    private val target: Any
) : AnimatorListenerAdapter() {
    /** The animated view, handed to the kind 1 listener's calls. */
    private lateinit var view: View

    /**
     * This always builds kind 1.
     */
    constructor(listener: ViewPropertyAnimatorListener, view: View) : this(1, listener) {
        // Kind 1 must be built through this constructor, because view is set only here and reading
        // it uninitialised throws.
        this.view = view
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            1 -> (target as ViewPropertyAnimatorListener).onAnimationCancel(view)
            2 -> {
                val actionBarOverlayLayout = target as ActionBarOverlayLayout
                actionBarOverlayLayout.H = null
                actionBarOverlayLayout.k = false
            }

            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            // Animator calls onAnimationEnd after onAnimationCancel as well, so a cancelled
            // animation still reports as finished.
            0 -> ((target as AnimationRunner).host as ActivityHelper).onAnimationFinished()
            1 -> (target as ViewPropertyAnimatorListener).onAnimationEnd(view)
            else -> {
                val actionBarOverlayLayout = target as ActionBarOverlayLayout
                actionBarOverlayLayout.H = null
                actionBarOverlayLayout.k = false
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            1 -> (target as ViewPropertyAnimatorListener).onAnimationStart(view)
            else -> super.onAnimationStart(animation)
        }
    }
}

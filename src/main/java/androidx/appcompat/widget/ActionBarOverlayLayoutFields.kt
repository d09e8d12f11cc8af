package androidx.appcompat.widget

import android.view.ViewPropertyAnimator

// The tree's names for two package-private fields of appcompat's ActionBarOverlayLayout, which
// its top-animator listener clears when the animation ends or is cancelled.

/** = ActionBarOverlayLayout.mCurrentActionBarTopAnimator */
var ActionBarOverlayLayout.H: ViewPropertyAnimator?
    get() = mCurrentActionBarTopAnimator
    set(value) {
        mCurrentActionBarTopAnimator = value
    }

/** = ActionBarOverlayLayout.mAnimatingForFling */
var ActionBarOverlayLayout.k: Boolean
    get() = mAnimatingForFling
    set(value) {
        mAnimatingForFling = value
    }

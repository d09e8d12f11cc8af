package animation

/**
 * Runs an exit animation on behalf of [host]. AnimationCallbacks kind 0 takes one of these and,
 * when the animation ends, tells the host (a helpers.ActivityHelper) through onAnimationFinished().
 */
class AnimationRunner(@JvmField val host: Any)

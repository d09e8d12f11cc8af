package helpers

/** Told when an exit animation run for it (animation.AnimationRunner) has ended. */
fun interface ActivityHelper {
    fun onAnimationFinished()
}

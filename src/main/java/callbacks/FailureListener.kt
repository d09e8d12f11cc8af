package callbacks

/** Told when a task fails, with the cause (ComposableSwitch kind 0 hands the error on). */
fun interface FailureListener {
    fun onFailure(error: Throwable)
}

package app.flow

/** Gets the outcome of an operation that finishes later. */
fun interface BooleanCallback {
    fun onResult(success: Boolean)
}

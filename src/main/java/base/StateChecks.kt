package base

// Stands for CameraX's internal Preconditions; reached only by TaggedHolder's inlined camera branch.
object StateChecks {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) = check(condition) { message }
}

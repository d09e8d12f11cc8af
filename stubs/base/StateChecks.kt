// Stands for CameraX's internal Preconditions; reached only by TaggedHolder's inlined camera branch.
package base

object StateChecks {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) = check(condition) { message }
}

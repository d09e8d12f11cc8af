// Stands for Compose's internal InlineClassHelper precondition; reached only by TaggedHolder's inlined tag-1 branch.
package textchecks

object TextPreconditions {
    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}

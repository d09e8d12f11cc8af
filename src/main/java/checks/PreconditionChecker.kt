package checks

/** Compose's precondition helper under the name the QR sheet's tabs call ([InlineChecks]). */
object PreconditionChecker {
    @JvmStatic
    fun throwIllegalArgument(message: String) = InlineChecks.throwIllegalArgument(message)
}

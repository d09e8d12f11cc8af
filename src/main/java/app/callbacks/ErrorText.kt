package app.callbacks

/** Builds a user-facing error line: the given prefix followed by the exception's message. */
object ErrorText {
    @JvmStatic
    fun withMessage(e: Exception, prefix: StringBuilder): String = prefix.append(e.message).toString()
}

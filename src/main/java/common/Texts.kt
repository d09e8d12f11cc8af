package common

// Thin forwarder for the string concatenation MultiCallback's inlined Gson branch calls.
object Texts {
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}

package app.reflect

import java.lang.reflect.Method

/**
 * Reflection lookup of `Throwable.addSuppressed(Throwable)`.
 * [addSuppressedMethod] is null if the runtime does not offer such a method.
 */
internal object ThrowableSuppressionCompat {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        // getMethods covers public methods only, including inherited ones. The lookup runs once,
        // when the object is first used.
        val methods = Throwable::class.java.methods
        addSuppressedMethod = methods.findAddSuppressed()
        // getSuppressed is looked up too, but the result is not kept
        methods.firstOrNull { method -> method.name == "getSuppressed" }
    }

    /**
     * Matches only the exact one-argument Throwable signature.
     */
    private fun Array<Method>.findAddSuppressed(): Method? = firstOrNull { method ->
        method.name == "addSuppressed" &&
                method.parameterTypes.size == 1 &&
                method.parameterTypes[0] == Throwable::class.java
    }
}

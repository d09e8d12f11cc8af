/*
 * Keeps a function value cast to Kotlin's internal Lambda base class.
 */
package app.holder

import kotlin.jvm.internal.Lambda

public class LambdaHolder(block: () -> Any?) {
    public val lambda: Lambda<*> = block as Lambda<*>
}

// Stands for Gson's internal ReflectionHelper; reached only by MultiCallback's inlined Gson branch.
package reflect

import java.lang.reflect.Constructor

object ReflectionHelper {
    @JvmField
    var accessor: Any? = null

    @JvmStatic
    fun describe(constructor: Constructor<*>): String =
        constructor.declaringClass.name + "(" + constructor.parameterTypes.joinToString(", ") { it.simpleName } + ")"
}

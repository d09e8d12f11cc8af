/*
 * Holds one dependency as an interface plus integer codes for its kind and injection style; equals
 * and hashCode cover all three fields, so instances work as set elements or map keys.
 */
package app.di

internal class InjectionDependency(
    val type: Int,
    val injection: Int,
    val anInterface: Class<*>
) {
    override fun toString(): String {
        // Only 1 and 0 get their own labels; any other type code, such as 2 or -1, prints as set.
        val required = if (type == 1) {
            "required"
        } else if (type == 0) {
            "optional"
        } else {
            "set"
        }
        val injectionName = if (injection == 0) {
            "direct"
        } else if (injection == 1) {
            "provider"
        } else if (injection == 2) {
            "deferred"
        } else {
            // The constructor accepts any injection code, so an instance with, say, 3 can exist
            // but throws here when printed.
            throw AssertionError("Unsupported injection: " + injection)
        }
        return "Dependency" + "{" +
                "anInterface=" + anInterface + ", " +
                "type=" + required + ", " +
                "injection=" + injectionName +
                "}"
    }

    override fun equals(obj: Any?): Boolean {
        if (obj is InjectionDependency) {
            val that: InjectionDependency = obj
            return this.anInterface == that.anInterface
                    && this.type == that.type
                    && this.injection == that.injection
        }
        return false
    }

    override fun hashCode(): Int {
        var h = 1
        h *= 1000003
        h = h xor anInterface.hashCode()
        h *= 1000003
        h = h xor type
        h *= 1000003
        h = h xor injection
        return h
    }
}

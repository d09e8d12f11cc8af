// Stands for Gson's internal UnsafeAllocator: creates an instance without running a constructor, through sun.misc.Unsafe.
package v4

class UnsafeCreator {
    fun allocate(clazz: Class<*>): Any {
        val unsafeClass = Class.forName("sun.misc.Unsafe")
        val theUnsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(theUnsafe, clazz)
    }

    companion object {
        @JvmField
        val INSTANCE = UnsafeCreator()
    }
}

package v4

// Stands for Gson's internal ObjectConstructor as the inlined branch spells it; reached only by MultiCallback.
interface InstanceFactory {
    fun createInstance(): Any?
}

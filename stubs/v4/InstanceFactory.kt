// Stands for Gson's internal ObjectConstructor as the inlined branch spells it; reached only by MultiCallback.
package v4

interface InstanceFactory {
    fun createInstance(): Any?
}

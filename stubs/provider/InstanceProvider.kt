// Stands for the transport runtime's internal Provider; reached only by TaggedHolder's inlined scheduler branch.
package provider

interface InstanceProvider<T> {
    fun get(): T
}

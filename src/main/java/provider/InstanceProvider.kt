package provider

// Stands for the transport runtime's internal Provider; reached only by TaggedHolder's inlined scheduler branch.
interface InstanceProvider<T> {
    fun get(): T
}

// Stands for the transport runtime's internal deferred provider; reached only by TaggedHolder's inlined scheduler branch.
package deferred

interface DeferredProvider<T> {
    fun get(): T
}

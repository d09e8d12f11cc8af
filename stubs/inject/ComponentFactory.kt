// Stands for the transport runtime's internal provider factory; reached only by TaggedHolder's inlined scheduler branch.
package inject

interface ComponentFactory<T> {
    fun get(): T
}

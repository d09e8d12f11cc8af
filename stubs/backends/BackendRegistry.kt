// Stands for the transport runtime's internal BackendRegistry; reached only by TaggedHolder's inlined scheduler branch.
package backends

interface BackendRegistry

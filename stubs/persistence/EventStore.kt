// Stands for the transport runtime's internal EventStore; reached only by TaggedHolder's inlined scheduler branch.
package persistence

interface EventStore

// Stands for the transport runtime's internal SynchronizationGuard; reached only by TaggedHolder's inlined scheduler branch.
package sync

interface SynchronizationGuard

// Stands for the transport runtime's internal WorkScheduler; reached only by TaggedHolder's inlined scheduler branch.
package scheduling

interface WorkScheduler

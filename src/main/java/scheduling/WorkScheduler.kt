package scheduling

// Stands for the transport runtime's internal WorkScheduler; reached only by TaggedHolder's inlined scheduler branch.
interface WorkScheduler

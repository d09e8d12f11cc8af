// Stands for the transport runtime's internal DefaultScheduler; reached only by TaggedHolder's inlined scheduler branch.
package scheduler

import backends.BackendRegistry
import persistence.EventStore
import scheduling.WorkScheduler
import sync.SynchronizationGuard
import java.util.concurrent.Executor

class DefaultScheduler(
    val executor: Executor,
    val backendRegistry: BackendRegistry,
    val eventStore: EventStore,
    val workScheduler: WorkScheduler,
    val guard: SynchronizationGuard
)

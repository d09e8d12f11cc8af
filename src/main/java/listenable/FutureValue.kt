package listenable

import java.util.concurrent.Executor

// Stands for the ListenableFuture CameraX uses internally; reached only by the inlined camera branches.
interface FutureValue {
    fun addListener(listener: Runnable, executor: Executor)
}

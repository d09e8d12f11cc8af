// Stands for the ListenableFuture CameraX uses internally; reached only by the inlined camera branches.
package listenable

import java.util.concurrent.Executor

interface FutureValue {
    fun addListener(listener: Runnable, executor: Executor)
}

// Stands for CameraX's internal ImmediateFuture: already done, so listeners run at once on their executor.
package futures

import listenable.FutureValue
import java.util.concurrent.Executor

object ImmediateFuture {
    @JvmField
    val EMPTY: FutureValue = object : FutureValue {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
    }
}

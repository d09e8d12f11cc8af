// Stands for CameraX's internal Futures; reached only by TaggedHolder's inlined camera branch.
package futures

import listenable.FutureValue
import java.util.concurrent.Executor

object FutureOps {
    @JvmStatic
    fun transformAsync(input: FutureValue, transform: AsyncTransform, executor: Executor): FutureValue =
        throw UnsupportedOperationException("CameraX is not served here")
}

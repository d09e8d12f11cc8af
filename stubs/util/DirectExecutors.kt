// Stands for CameraX's internal CameraXExecutors.directExecutor: runs each task at once on the calling thread.
package util

import java.util.concurrent.Executor

object DirectExecutors {
    @JvmStatic
    fun directExecutor(): Executor = Executor { it.run() }
}

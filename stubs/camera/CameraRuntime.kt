// Stands for CameraX's internal CameraX runtime (shutdown path); reached only by MultiCallback's inlined camera branches.
package camera

import support.CameraRegistry
import java.util.concurrent.Executor

interface CameraRuntime {
    val scheduler: Scheduler
    val registry: CameraRegistry
    val executor: Executor

    interface Scheduler {
        fun stop()
    }
}

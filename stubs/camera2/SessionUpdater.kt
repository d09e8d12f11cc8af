// Stands for CameraX camera2's internal session updater; reached only by MultiCallback's inlined camera branches.
package camera2

import java.util.concurrent.Executor

interface SessionUpdater {
    val executor: Executor
}

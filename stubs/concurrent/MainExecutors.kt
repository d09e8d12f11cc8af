// Stands for CameraX's internal CameraXExecutors; reached only by TaggedHolder's inlined camera branch.
package concurrent

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object MainExecutors {
    @JvmStatic
    fun mainThread(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

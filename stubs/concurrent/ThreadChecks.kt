// Stands for CameraX's internal Threads; reached only by TaggedHolder's inlined camera branch.
package concurrent

import android.os.Looper

object ThreadChecks {
    @JvmStatic
    fun checkMainThread() = check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
}

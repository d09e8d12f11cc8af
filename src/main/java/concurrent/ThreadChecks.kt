package concurrent

import android.os.Looper

// Stands for CameraX's internal Threads; reached only by TaggedHolder's inlined camera branch.
object ThreadChecks {
    @JvmStatic
    fun checkMainThread() = check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
}

package launcher

import java.security.Permission

/**
 * The phone's side of an app ending its own process (Process.killProcess, System.exit): the host
 * notes it instead of the JVM exiting, and the session ends as at a quit, its data saved.
 */
@Suppress("DEPRECATION")
class ProcessGuard(private val appThread: Thread) : SecurityManager() {
    @Volatile var ended = false

    /** Only the app's exit (on its main thread) is held; the host's own exit goes through. */
    override fun checkExit(status: Int) {
        if (Thread.currentThread() !== appThread) return
        ended = true
        throw SecurityException("the app ended its process")
    }

    override fun checkPermission(perm: Permission) {}

    override fun checkPermission(perm: Permission, context: Any?) {}

    companion object {
        /** Installs a guard for this session; [release] lets the host itself exit again. */
        fun install(): ProcessGuard = ProcessGuard(Thread.currentThread()).also { System.setSecurityManager(it) }

        fun release() = System.setSecurityManager(null)
    }
}

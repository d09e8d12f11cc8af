package launcher

import org.robolectric.internal.bytecode.SandboxClassLoader
import java.security.Permission

/**
 * The phone's side of an app ending its own process (Process.killProcess, which Robolectric's
 * shadow only notes, then System.exit): the host notes it instead of the JVM exiting, and the
 * session ends as at a quit, its data saved. Once installed it stays for the JVM's life, so an end
 * that comes late (after the session's quit, in a later test) or from any thread lands here too.
 */
@Suppress("DEPRECATION")
class ProcessGuard : SecurityManager() {
    @Volatile var ended = false

    /** An exit called from code run in the app's sandbox is the app's, and is held; the host's own exit goes through. */
    override fun checkExit(status: Int) {
        if (!StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk { frames -> frames.anyMatch { it.declaringClass !== javaClass && it.declaringClass.classLoader is SandboxClassLoader } }) return
        ended = true
        throw SecurityException("the app ended its process")
    }

    override fun checkPermission(perm: Permission) {}

    override fun checkPermission(perm: Permission, context: Any?) {}

    companion object {
        /** Installs a guard for this session, in place of the last session's. */
        fun install(): ProcessGuard = ProcessGuard().also { System.setSecurityManager(it) }
    }
}

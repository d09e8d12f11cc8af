// Stands for CameraX's internal merged Runnable lambdas; reached only by MultiCallback's inlined camera branches.
package camera

class TaskRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() = throw UnsupportedOperationException("CameraX is not served here")
}

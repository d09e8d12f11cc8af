// Stands for CameraX camera2's internal availability fetch task; reached only by MultiCallback's inlined camera branches.
package camera2

class FetchTask(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() = throw UnsupportedOperationException("CameraX is not served here")
}

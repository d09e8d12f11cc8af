// Stands for CameraX's internal Logger; reached only by MultiCallback's inlined camera branches.
package logger

import android.util.Log

object CameraLogger {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}

package camlog

import android.util.Log

// Stands for CameraX's internal Logger; reached only by TaggedHolder's inlined camera branch.
object CameraLog {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
